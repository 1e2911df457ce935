package app.html.span;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

public class AntiAliasDrawable extends BitmapDrawable {
    public AntiAliasDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Bitmap bitmap = getBitmap();

        // A recycled bitmap cannot be drawn, so stop here when it is missing or recycled.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        Paint antiAliasPaint = new Paint();
        antiAliasPaint.setAntiAlias(true);

        canvas.drawBitmap(bitmap, 0, 0, getPaint());
    }
}
