/*
 * Immutable description of one text row in a list. It holds a color, size, text, four paddings, a
 * typeface style, an optional line limit, an HTML switch and an optional flag color.
 * TextItemBinder reads these through the getters. The mask constructor fills in defaults for the
 * trailing arguments.
 */
package app.ui.adapter;

import androidx.annotation.ColorInt;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TextItem {

    @ColorInt
    public final int color;
    public final float textSize;
    @NotNull
    public final CharSequence text;
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    /**
     * The binder ignores this for the last row in the adapter and uses 0 there.
     */
    public final int paddingBottom;
    /**
     * Passed to Typeface.defaultFromStyle by the binder, so it holds a Typeface style constant; 0
     * is the default.
     */
    public final int textStyle;
    /**
     * Null leaves the view's existing line limit unchanged.
     */
    @Nullable
    public final Integer maxLines;
    /**
     * When true, the binder renders the text's toString as HTML; otherwise it sets the text as it
     * is.
     */
    public final boolean isRichText;
    /**
     * Null hides the flag view; any value shows it filled with that color.
     */
    @Nullable
    @ColorInt
    public final Integer flagColor;

    public final int getColor() {
        return this.color;
    }

    @Nullable
    public final Integer getFlagColor() {
        return this.flagColor;
    }

    public final boolean isRichText() {
        return this.isRichText;
    }

    @Nullable
    public final Integer getMaxLines() {
        return this.maxLines;
    }

    public final int getPaddingBottom() {
        return this.paddingBottom;
    }

    public final int getPaddingLeft() {
        return this.paddingLeft;
    }

    public final int getPaddingRight() {
        return this.paddingRight;
    }

    public final int getPaddingTop() {
        return this.paddingTop;
    }

    @NotNull
    public final CharSequence getText() {
        return this.text;
    }

    public final float getTextSize() {
        return this.textSize;
    }

    public final int getTextStyle() {
        return this.textStyle;
    }

    public TextItem(@ColorInt int color, float textSize, @NotNull CharSequence text, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int textStyle, @Nullable Integer maxLines, boolean isRichText, @ColorInt @Nullable Integer flagColor) {
        this.color = color;
        this.textSize = textSize;
        this.text = text;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.textStyle = textStyle;
        this.maxLines = maxLines;
        this.isRichText = isRichText;
        this.flagColor = flagColor;
    }

    // Arguments whose bit is set in mask fall back to their default values.
    public TextItem(int color, float textSize, CharSequence text, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int textStyle, Integer maxLines, boolean isRichText, Integer flagColor, int mask, DefaultConstructorMarker marker) {
        // Each mask bit swaps one argument for its default: 8, 16, 32 and 64 zero the four
        // paddings, 128 zeroes textStyle, 256 and 1024 null maxLines and flagColor, and 512 clears
        // isRichText. For example, mask 72 (8 + 64) zeroes the left and bottom padding and keeps
        // the rest. Color, size and text have no default.
        this(color, textSize, text, (mask & 8) != 0 ? 0 : paddingLeft, (mask & 16) != 0 ? 0 : paddingTop, (mask & 32) != 0 ? 0 : paddingRight, (mask & 64) != 0 ? 0 : paddingBottom, (mask & 128) != 0 ? 0 : textStyle, (mask & 256) != 0 ? (Integer) null : maxLines, (mask & 512) != 0 ? false : isRichText, (mask & 1024) != 0 ? (Integer) null : flagColor);
    }
}
