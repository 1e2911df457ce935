/*
 * BitmapDrawable that draws with an anti-aliased paint and skips drawing when it has no bitmap.
 */
package app.html.span;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class AntiAliasDrawable extends BitmapDrawable {
    public AntiAliasDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        getPaint().setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = getBitmap();

        // A recycled bitmap cannot be drawn, so a missing or recycled one just draws nothing.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        super.draw(canvas);
    }
}
