package app.ui.adapter

import android.graphics.Typeface

// TextItem's constructor with the defaults its Kotlin callers leave out, under the two sets of
// names they give: the fields' own names, and start/top/end/bottom padding with the flag's colour.

fun TextItem(
    color: Int,
    textSize: Float,
    text: CharSequence,
    paddingLeft: Int = 0,
    paddingTop: Int = 0,
    paddingRight: Int = 0,
    paddingBottom: Int = 0,
    textStyle: Int = Typeface.NORMAL,
    maxLines: Int? = null,
    isHtml: Boolean = false,
    flagColor: Number? = null
): TextItem = TextItem(
    color, textSize, text, paddingLeft, paddingTop, paddingRight, paddingBottom, textStyle, maxLines, isHtml, flagColor?.toInt()
)

/**
 * A fontWeight above 0 makes the text bold; color is the colour of the flag beside the text.
 */
fun TextItem(
    textColor: Int,
    textSize: Float,
    text: String,
    start: Int = 0,
    top: Int = 0,
    end: Int = 0,
    bottom: Int = 0,
    fontWeight: Int = 0,
    textStyle: Int = Typeface.NORMAL,
    color: Int? = null
): TextItem = TextItem(
    textColor, textSize, text, start, top, end, bottom,
    if (fontWeight > 0) textStyle or Typeface.BOLD else textStyle, null, false, color
)
