/*
 * Shows a privacy consent dialog that can't be cancelled. Its body text includes the app channel
 * name, and a link line holds two colored, clickable titles that open the privacy policy and the
 * user agreement. The static show method sets the listener before showing. Each button calls the
 * listener and then dismisses the dialog.
 */
package app.page.ui

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.account.thirdlogin.AppIdProvider
import app.core.util.AppChannel
import app.permission.dialog.SafeDialogFragment
import cn.callalin.android.framework.core.R

class PrivacyAgreementDialog : SafeDialogFragment() {

    private var listener: PrivacyAgreementListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = this.activity
        val dialog = Dialog(activity, R.style.core__dialog)
        val root = View.inflate(activity, R.layout.core__privacy_agreement_dialog, null)

        bindViews(root)

        val screenWidth = resources.displayMetrics.widthPixels
        // The width is the full screen width in pixels and the height fills the parent. Because
        // inflate was given no parent, these params set the root's size.
        dialog.setContentView(root, ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT))
        return dialog
    }

    /**
     * Fills the inflated layout with the channel-specific body text, the two-link line and the
     * button handlers. The layout must contain all four view ids.
     */
    fun bindViews(view: View) {
        val contentTextView = view.findViewById<TextView>(R.id.content)
        val privacyAgreementTextView = view.findViewById<TextView>(R.id.privacy_agreement)
        val btnAgree = view.findViewById<TextView>(R.id.btn_agree)
        val btnDisagree = view.findViewById<TextView>(R.id.btn_disagree)

        val context = view.context

        val channel = AppChannel.getName()
        val content = context.getString(R.string.core__privacy_agreement_content, channel)
        contentTextView.text = content

        val color = Color.parseColor("#42BAFB")

        // Each link's start offset is read before its text is appended, so each span covers
        // exactly its bracketed title. For example, the first span runs from 7 to 13, and the
        // second from 14 to 23.
        val builder = SpannableStringBuilder("点击查看完整的")
        var start = builder.length
        builder.append("《隐私政策》")
        builder.setSpan(ForegroundColorSpan(color), start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(PrivacyPolicySpan(), start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append("和")
        start = builder.length
        // The trailing space falls inside the second span's range.
        builder.append("《用户服务协议》 ")
        builder.setSpan(ForegroundColorSpan(color), start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(UserAgreementSpan(), start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // LinkMovementMethod is what makes the ClickableSpans respond to taps. The transparent
        // highlight hides the tap background.
        privacyAgreementTextView.movementMethod = LinkMovementMethod()
        privacyAgreementTextView.text = builder
        privacyAgreementTextView.setHighlightColor(Color.TRANSPARENT)

        btnAgree.setOnClickListener {
            listener?.onAgree()
            dismiss()
        }

        btnDisagree.setOnClickListener {
            listener?.onDisagree()
            dismiss()
        }
    }

    /**
     * Gives both links the same blue and removes the underline. This override does not set the
     * paint color itself, so the visible blue comes from the ForegroundColorSpan set next to each
     * link.
     */
    abstract class ClickableLinkSpan : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.linkColor = Color.parseColor("#42BAFB")
            ds.isUnderlineText = false
        }
    }

    /**
     * Opens the privacy policy using the tapped view's context.
     */
    private class PrivacyPolicySpan : ClickableLinkSpan() {
        override fun onClick(widget: View) {
            AppIdProvider.openPrivacyPolicy(widget.context)
        }
    }

    /**
     * Opens the user agreement using the tapped view's context.
     */
    private class UserAgreementSpan : ClickableLinkSpan() {
        override fun onClick(widget: View) {
            AppIdProvider.openUserAgreement(widget.context)
        }
    }

    interface PrivacyAgreementListener {
        fun onAgree()
        fun onDisagree()
    }

    companion object {
        @JvmStatic
        fun show(fragmentManager: FragmentManager, listener: PrivacyAgreementListener) {
            val dialog = PrivacyAgreementDialog()
            dialog.listener = listener
            dialog.isCancelable = false
            dialog.show(fragmentManager, null)
        }
    }
}
