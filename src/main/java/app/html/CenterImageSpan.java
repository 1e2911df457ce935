/*
 * Draws an ImageSpan bitmap centred on the middle of the font's ascent-descent band, so an image
 * sits level with the surrounding text in a TextView. getSize reports the width and stretches the
 * line metrics to half the image height above and below that middle. draw then shifts the canvas
 * so the image's midpoint lands on the same spot.
 */
package app.html;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * <p>垂直居中的ImageSpan，用于和普通TextView控件混排时使用
 */
public class CenterImageSpan extends ImageSpan {
    public CenterImageSpan(@NonNull Context context, @NonNull Bitmap b) {
        super(context, b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        // save and restore keep the translate from moving whatever the canvas draws after this
        // span.
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int descent = fm.descent;
        // Take ascent -20, descent 5, a 30px-high image and baseline y 100: transY = 100+5-12-15 =
        // 78. The image then covers 78..108, with its middle at 93, against a text middle of 92.5.
        int transY = y + descent - (descent - fm.ascent) / 2 - (b.getBounds().bottom - b.getBounds().top) / 2;

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();

        Rect textRect = d.getBounds();
        // fm is null when the caller only needs the width, so the metrics are changed only when
        // they are asked for.
        if (fm != null) {
            Paint.FontMetricsInt paintFm = paint.getFontMetricsInt();
            int descent = paintFm.descent;
            int ascent = paintFm.ascent;

            int bitmapHeight = textRect.bottom - textRect.top;
            int centerY = ascent + (descent - ascent) / 2;

            fm.top = centerY - bitmapHeight / 2;
            fm.ascent = fm.top;
            fm.descent = centerY + bitmapHeight / 2;
            fm.bottom = fm.descent;
        }
        // bounds.right is the width only while the bounds start at x 0.
        return textRect.right;
    }
}
