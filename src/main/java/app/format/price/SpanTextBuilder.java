package app.format.price;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

/**
 * Builds styled text piece by piece: each append styles only the text it adds.
 */
public class SpanTextBuilder extends SpannableStringBuilder {

    /** The colour of prices on the car screens. */
    public static final int PRICE_COLOR = Color.parseColor("#ff5d22");

    /**
     * Adds the text with all the given spans over it.
     */
    public SpanTextBuilder appendSpans(CharSequence text, Object... spans) {
        int start = length();
        append(text);
        for (Object span : spans) {
            setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpanTextBuilder appendColor(CharSequence text, int color) {
        return appendSpans(text, new ForegroundColorSpan(color));
    }

    public SpanTextBuilder appendColor(CharSequence text, Context context, int colorRes) {
        return appendColor(text, ContextCompat.getColor(context, colorRes));
    }

    /**
     * Adds the text in a colour given as "#rrggbb".
     */
    public SpanTextBuilder appendColored(CharSequence text, String color) {
        return appendColor(text, Color.parseColor(color));
    }

    /**
     * Adds the text at the given size in dp.
     */
    public SpanTextBuilder appendSize(CharSequence text, int sizeDp) {
        return appendSpans(text, new AbsoluteSizeSpan(sizeDp, true));
    }

    /**
     * Adds a price: bold, in the price colour.
     */
    public SpanTextBuilder appendPrice(CharSequence text) {
        return appendSpans(text, new StyleSpan(Typeface.BOLD), new ForegroundColorSpan(PRICE_COLOR));
    }

    /**
     * Adds a value, "-" when there is none.
     */
    public SpanTextBuilder appendValue(CharSequence text) {
        append(text == null || text.length() == 0 ? "-" : text);
        return this;
    }
}
