/*
 * Builds the About screen. onCreate inflates the view binding, sets it as the content and then
 * calls initViews, so every view access there happens after the binding exists. The screen shows
 * the app icon, name and version. It has rows that open the app market, a feedback page and an
 * update check. A line of text holds two clickable agreement links. Other code opens the screen
 * through the static start helper.
 */
package cn.selnotia.app.android.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import cn.selnotia.app.android.R
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.databinding.SelnotiaAbountActivityBinding
import webview.router.UrlRouterHolder
import app.update.UpdateChecker
import lib.core.base.framework.utils.AppIconClickUtils
import app.core.utils.DensityUtils
import app.core.util.ScreenUtils
import app.image.ImageLoader
import app.answer.share.AppUtils
import app.answer.share.StyledTextBuilder
import app.answer.share.UrlClickableSpan

/**
 * 关于 App
 */
class AboutActivity : SelnotiaBaseActivity() {
    /**
     * Stateless singleton listener, so a single shared instance can serve the row without
     * capturing the activity.
     */
    private object CommentClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            AppUtils.openMarket()
        }
    }

    private object FeedbackClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            UrlRouterHolder.open("https://share.example/feedback/feedback.html")
        }
    }

    /**
     * Assigned in onCreate before initViews runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: SelnotiaAbountActivityBinding

    fun initViews() {
        viewBinding.titleBar.leftIcon.setImageResource(R.drawable.selnotia__ic_back)
        viewBinding.titleBar.leftIcon.setOnClickListener {
            onBackPressed()
        }
        viewBinding.titleBar.title.text = "关于"
        viewBinding.ivAppIcon.setOnClickListener {
            AppIconClickUtils.onAppIconClick(this@AboutActivity)
        }
        val appIconRes = R.drawable.selnotia__app_icon
        // The same drawable is passed for all three image arguments, with an 18dp corner radius
        // converted to pixels for the current density.
        ImageLoader.loadResourceRounded(viewBinding.ivAppIcon, appIconRes, appIconRes, appIconRes, DensityUtils.dipToPx(18f))
        viewBinding.tvAppName.text = resources.getString(R.string.app_name)
        val versionName = ScreenUtils.getVersionName()
        // Falls back to the fixed "unknown" text when ScreenUtils.getVersionName returns null, so
        // the view never shows "Version null".
        viewBinding.tvVersionName.text = if (versionName != null) {
            "Version $versionName"
        } else {
            "未知"
        }
        viewBinding.settingComment.setOnClickListener(CommentClickListener)
        viewBinding.settingFeedback.setOnClickListener(FeedbackClickListener)
        viewBinding.settingCheckUpdate.setOnClickListener {
            UpdateChecker.getInstance().checkUpdateWithDialog(this@AboutActivity)
        }
        // Builds the agreement line as two span-wrapped titles joined by plain text; each span
        // carries its own context and target page.
        val protocolText = StyledTextBuilder()
        protocolText.appendWithSpan(" 《隐私政策》 ", UrlClickableSpan(viewBinding.tvProtocol.context, "https://app.example/agreements/privateAgreement.html"))
        protocolText.append("和")
        protocolText.appendWithSpan(" 《用户服务协议》 ", UrlClickableSpan(viewBinding.tvProtocol.context, "https://app.example/agreements/userAgreement.html"))
        viewBinding.tvProtocol.text = protocolText
        // Without LinkMovementMethod the TextView does not pass touches to the clickable spans,
        // and the agreement links would not respond.
        viewBinding.tvProtocol.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = SelnotiaAbountActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)
        initViews()
    }

    override fun getStatName(): String {
        return "关于"
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Launches with an explicit intent through AppUtils.startActivitySafely, so callers
            // need only a Context.
            AppUtils.startActivitySafely(context, Intent(context, AboutActivity::class.java))
        }
    }
}
