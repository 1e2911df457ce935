/*
 * Builds a consent line in which two bracketed titles are coloured and clickable, and writes it
 * into a TextView with link handling turned on. The two private span classes share the same
 * drawing rules and differ only in which AppIdProvider method their click calls.
 */
package app.account.thirdlogin

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.RestrictTo

/**
 * 第三方登录组件的用户协议提示文本工具类
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
object AgreementTextHelper {

    fun applyAgreementText(textView: TextView) {
        val context: Context = textView.context
        val linkColor = Color.parseColor("#FF1DACF9")
        val builder = SpannableStringBuilder("登录即同意")
        // Each span range comes from the builder length just before and just after an append, so
        // the span covers exactly the bracketed title and none of the surrounding text.
        var start: Int = builder.length
        builder.append("《用户使用协议》")
        var end: Int = builder.length
        builder.setSpan(ForegroundColorSpan(linkColor), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(UserAgreementSpan(context, linkColor), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.append("和")
        start = builder.length
        builder.append("《隐私协议》")
        end = builder.length
        builder.setSpan(ForegroundColorSpan(linkColor), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(PrivacyPolicySpan(context, linkColor), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        textView.text = builder
        // Without LinkMovementMethod the ClickableSpans are drawn but never get taps; the
        // transparent highlight hides the press background.
        textView.movementMethod = LinkMovementMethod()
        textView.highlightColor = Color.TRANSPARENT
    }

    private class UserAgreementSpan(
        private val context: Context,
        private val color: Int
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            AppIdProvider.openUserAgreement(context)
        }

        /**
         * The base version is not called, so only linkColor is set and no underline is drawn; the
         * visible text colour comes from the ForegroundColorSpan over the same range.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.linkColor = color
            ds.isUnderlineText = false
        }
    }

    private class PrivacyPolicySpan(
        private val context: Context,
        private val color: Int
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            AppIdProvider.openPrivacyPolicy(context)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.linkColor = color
            ds.isUnderlineText = false
        }
    }
}
