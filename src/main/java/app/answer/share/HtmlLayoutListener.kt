/*
 * Defers HTML rendering of a TextView until its first layout change, so the parsed content and its
 * images use the view's real measured width. It then passes the parsed text and itself to
 * SetTextRunnable, which reads textView and builder back from this listener.
 */
package app.answer.share

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import app.core.util.ToastUtils
import app.html.span.HtmlImageGetter
import app.html.span.HtmlParser
import app.html.span.ImageTagHandler

class HtmlLayoutListener(
    val textView: TextView,
    val source: String,
    val host: ImageTagHandler.QuestionHost?,
    val enabled: Boolean,
    val builder: SpannableStringBuilder?
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        lOld: Int, tOld: Int, rOld: Int, bOld: Int
    ) {
        // Unregistering first makes the listener fire only once, even though later layouts would
        // call it again.
        view.removeOnLayoutChangeListener(this)
        val measuredWidth = textView.measuredWidth
        val formatContent = HtmlParser.fromHtml(
            source, HtmlImageGetter(textView), ImageTagHandler(host),
            measuredWidth, textView.textSize.toInt(), enabled
        )
        ToastUtils.post(SetTextRunnable(formatContent, this))
    }
}
