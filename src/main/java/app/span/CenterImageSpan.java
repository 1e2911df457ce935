/*
 * Draws an image span centred vertically on the text's ascent-to-descent band rather than sitting
 * on the baseline; the width and line height still come from ImageSpan.
 */
package app.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenterImageSpan extends ImageSpan {
    public CenterImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Text centre is y + (ascent + descent) / 2; with y 100, ascent -30, descent 8 that is 89,
        // and an image with bounds.bottom 20 gets its top at 79. bounds.bottom is used as the
        // height, so bounds are expected to start at 0.
        int transY = (y + y + fm.descent + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
