/*
 * ImageSpan whose drawable is centred vertically on the text. When wrapContent is false, it can
 * also be moved to the centre or end of the canvas width. draw and getSize both read wrapContent,
 * so the reported width and the horizontal placement follow the same mode. clickable is read by
 * ImageTagHandler to decide whether a click span is added.
 */
package app.html.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GravityImageSpan extends ImageSpan {
    public int gravity = Gravity.START;
    public int width;
    public boolean clickable = true;
    public boolean wrapContent = true;

    public GravityImageSpan(@NonNull Drawable b, @NonNull String source) {
        super(b, source);
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setWrapContent(boolean wrapContent) {
        this.wrapContent = wrapContent;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Midpoint of the text band minus half the image height. Take y 100, ascent -20, descent 5
        // and a bounds bottom of 30: (200+5-20)/2 = 92, and 92-15 gives 77 for the top.
        int transY = (y + y + fm.descent + fm.ascent) / 2
                - drawable.getBounds().bottom / 2;
        canvas.save();
        // START and any gravity other than CENTER or END keep the x given by layout.
        if (!wrapContent) {
            if (gravity == Gravity.CENTER) {
                // This ignores x and centres across the whole canvas width, not the text run.
                x = (canvas.getWidth() - drawable.getBounds().width()) / 2;
            } else if (gravity == Gravity.END) {
                x = canvas.getWidth() - drawable.getBounds().width();
            }
        }
        // Turns on anti-aliasing and bitmap filtering for this drawable's pixels.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       @Nullable Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt mFontMetricsInt = paint.getFontMetricsInt();
            int fontHeight = mFontMetricsInt.bottom - mFontMetricsInt.top;
            int drHeight = rect.bottom - rect.top;
            // The line gets image height h split around a band of a quarter font height. With h 40
            // and font height 24, top is 14 and bottom is 26, so ascent is -26 and descent is 14.
            // That is 40px in total, which matches the image.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // width starts at 0, so setWidth is needed before layout when wrapContent is false.
        return wrapContent ? rect.right - rect.left : width - 1;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
}
