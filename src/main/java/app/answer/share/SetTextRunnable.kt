/*
 * Applies parsed HTML to the listener's TextView. When the listener carries a builder, the HTML is
 * appended to it and the builder becomes the text; otherwise the spanned text is set directly.
 */
package app.answer.share

import android.text.Spanned

internal class SetTextRunnable(
    private val spanned: Spanned,
    private val listener: HtmlLayoutListener
) : Runnable {
    override fun run() {
        if (listener.builder != null) {
            listener.builder.append(spanned)
            listener.textView.text = listener.builder
        } else {
            listener.textView.text = spanned
        }
    }
}
