/*
 * Image span that centres the drawable on the middle of the text's ascent-to-descent band, both
 * when reporting line metrics in getSize and when drawing.
 */
package app.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class FontAlignedImageSpan extends ImageSpan {

    public FontAlignedImageSpan(Drawable drawable) {
        super(drawable);
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        Drawable drawable = getDrawable();
        canvas.save();

        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // y + descent - (descent - ascent) / 2 is the text centre; with y 100, ascent -30, descent
        // 8 that is 100 + 8 - 19 = 89, and a 20-pixel image is drawn from 79.
        int transY = y + fontMetricsInt.descent - (fontMetricsInt.descent - fontMetricsInt.ascent) / 2 - (drawable.getBounds().bottom - drawable.getBounds().top) / 2;

        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect bounds = drawable.getBounds();
        int imgHeight = bounds.bottom - bounds.top;

        // Line metrics are changed only when the layout asks for them with a non-null fm.
        if (fm != null) {
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();

            int offset = (fontMetricsInt.descent - fontMetricsInt.ascent) / 2;
            int middle = fontMetricsInt.ascent + offset;

            // With ascent -30 and descent 8, middle is -11, so a 20-pixel image sets ascent and
            // top to -21 and descent and bottom to -1.
            fm.ascent = fm.top = middle - imgHeight / 2;
            fm.descent = fm.bottom = middle + imgHeight / 2;
        }

        // Width is bounds.right, which equals the image width only when bounds.left is 0.
        return bounds.right;
    }
}
