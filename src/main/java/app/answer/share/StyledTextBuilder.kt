package app.answer.share

import android.content.Context
import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan

/**
 * A SpannableStringBuilder whose append calls take the spans that style the appended text.
 */
class StyledTextBuilder : SpannableStringBuilder() {

    /**
     * Appends the text with every given span over it.
     */
    fun append(text: CharSequence?, vararg spans: Any): StyledTextBuilder {
        if (text.isNullOrEmpty()) {
            return this
        }
        val start = length
        append(text)
        for (span in spans) {
            setSpan(span, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return this
    }

    /**
     * Appends the text in the given color (a color value, not a resource id).
     */
    fun append(text: CharSequence?, color: Int): StyledTextBuilder = append(text, ForegroundColorSpan(color))

    fun appendColored(text: CharSequence?, color: Int): StyledTextBuilder = append(text, color)

    fun appendStyled(text: CharSequence?, vararg spans: Any): StyledTextBuilder = append(text, *spans)

    fun appendWithSpan(text: CharSequence?, span: Any): StyledTextBuilder = append(text, span)

    /**
     * Appends the text at the given size in dp.
     */
    fun appendSized(text: CharSequence?, sizeDp: Int): StyledTextBuilder = append(text, AbsoluteSizeSpan(sizeDp, true))

    /**
     * Appends the bitmap as an inline image standing for the text, followed by a space.
     */
    fun addImage(text: CharSequence?, context: Context, bitmap: Bitmap): StyledTextBuilder {
        append(if (text.isNullOrEmpty()) " " else text, ImageSpan(context, bitmap))
        append(" ")
        return this
    }
}
