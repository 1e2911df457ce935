/*
 * Builds route URLs on a host string read from resources and, in init, registers one jump handler
 * for each route with UrlRouterHolder. Each handler reads query parameters from the incoming Uri
 * and then starts an activity or opens a web page. runCatching turns any exception into a false
 * result, so handleUri returns true only when the jump call completed without throwing.
 */
package app.exam.bootstrap

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.answer.ExerciseUrls
import app.answer.share.AppUtils
import webview.router.UrlRouter
import webview.router.UrlRouterHolder
import app.core.utils.NumberUtils
import app.core.util.WebUtils
import cn.solvotra.android.jinrongkaoshi.R
import cn.solvotra.android.jinrongkaoshi.main.MainActivity
import cn.solvotra.android.jinrongkaoshi.main.PrepareExamActivity
import cn.callalin.android.core.config.CallalinConfig
import kotlin.jvm.JvmStatic

class UrlConfig {

    companion object {
        /**
         * Read once when the companion is first touched, so CallalinConfig's context must already be
         * set by then.
         */
        private val hostUrl = CallalinConfig.getContext().getString(R.string.protocol_host)

        val homeUrl = "$hostUrl/home"

        val prepareExamUrl = "$hostUrl/prepare-exam"

        @JvmStatic
        fun init() {
            UrlRouterHolder.register(homeUrl, HomeJumpHandler())
            UrlRouterHolder.register(prepareExamUrl, PrepareExamJumpHandler())
            // The rank route is not built on hostUrl; its URL comes from ExerciseUrls.
            UrlRouterHolder.register(ExerciseUrls.instance.rankReportUrl, RankJumpHandler())
        }
    }

    class HomeJumpHandler : UrlRouter.AbstractUriHandler() {
        override fun handleUri(context: Context, uri: Uri): Boolean {
            return runCatching {
                // 打开唤起时指定要跳转的首页标签
                val tabIndex = NumberUtils.toIntOrDefault(uri.getQueryParameter("index"), 0)
                AppUtils.startActivitySafely(context, Intent(context, MainActivity::class.java).apply {
                    putExtra("tab", tabIndex)
                })
            }.isSuccess
        }
    }

    class PrepareExamJumpHandler : UrlRouter.AbstractUriHandler() {
        override fun handleUri(context: Context, uri: Uri): Boolean {
            return runCatching {
                // String.toBoolean is true only for "true" in any letter case, so firstSetup=TRUE
                // gives true, firstSetup=1 gives false, and a missing parameter also gives false.
                val firstSetup = uri.getQueryParameter("firstSetup")?.toBoolean() ?: false
                PrepareExamActivity.start(context, firstSetup)
            }.isSuccess
        }
    }

    class RankJumpHandler : UrlRouter.AbstractUriHandler() {
        override fun handleUri(context: Context, uri: Uri): Boolean {
            return runCatching {
                // The labelId, with 0 as the default, is copied unchanged into the query of the
                // fixed rank page URL.
                val labelId = NumberUtils.toLongOrDefault(uri.getQueryParameter("labelId"), 0)
                val url = "https://share-m.example/activity.example/gongkao-rank?labelId=${labelId}"
                WebUtils.openUrl(context, url)
            }.isSuccess
        }
    }

}
