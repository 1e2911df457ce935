/*
 * Closes the hosting activity when the web view's only page load finishes at a URL different from
 * where it started, and that URL contains "nav.example". It counts onPageStarted calls and
 * remembers the last started URL. onPageFinished acts only when exactly one start has been seen.
 * The other callbacks do nothing.
 */
package cn.callalin.android.sdk.priv.logic.stat.web.patch

import android.app.Activity
import android.graphics.Bitmap
import android.webkit.WebView

import androidx.annotation.RestrictTo

import app.advert.core.AdSdk
import cn.callalin.android.sdk.priv.logic.stat.web.AdWebParams
import sdk.stat.web.WebStatCallback

@RestrictTo(RestrictTo.Scope.LIBRARY)
class RedirectNavPatch(val activity: Activity?) : WebStatCallback {

    override fun onWebOpen(params: AdWebParams) {

    }

    override fun onPageStarted(params: AdWebParams, view: WebView, url: String, favicon: Bitmap?) {
        pageStartCount++
        lastUrl = url
    }

    override fun onPageFinished(params: AdWebParams, view: WebView, url: String) {
        // After a second start the count is 2. The counter is never reset, so this check never
        // passes again.
        if (pageStartCount != 1) {
            return
        }
        val lastUrl = lastUrl
        // Finishing at the same URL the page started on means there was no redirect, so nothing
        // happens.
        if (lastUrl == url) {
            return
        }
        val urlLowercase = url.toLowerCase()
        if (urlLowercase.contains("nav.example")) {
            try {
                finishCallback?.onFinish()
                // The activity is finished 500 ms later on the SDK's tool. A null activity makes
                // this do nothing.
                AdSdk.instance.tool.postDelayed({ activity?.finish() }, 500L)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onWebError(params: AdWebParams, view: WebView, errCode: Int, description: String?, failingUrl: String?) {

    }

    override fun onResourceLoad(params: AdWebParams, url: String, mimeType: String?, encoding: String?, referer: String?, length: Long) {

    }

    override fun onWebClose(params: AdWebParams) {
    }

    private var pageStartCount = 0
    private var lastUrl: String? = null
    private var finishCallback: FinishCallback? = null

    interface FinishCallback {
        fun onFinish()
    }
}
