/*
 * Drawable that fills one color over an area as wide as the display and as tall as the screen,
 * whatever its own bounds are.
 */
package app.page.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import app.debug.tools.DisplayUtils;
import app.core.util.ScreenUtils;

public class SolidColorDrawable extends Drawable {

    public Paint paint;

    public SolidColorDrawable(int color) {
        paint = new Paint();
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        // Uses display width and screen height instead of getBounds(), so the painted size does
        // not follow the view it is set on; the canvas clip decides what shows.
        canvas.drawRect(0, 0, DisplayUtils.getDisplayMetrics().widthPixels, ScreenUtils.getScreenHeight(), paint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
