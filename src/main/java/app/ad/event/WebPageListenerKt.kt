/*
 * Broadcasts the lifecycle of an ad web page to WebStatCallback listeners: opening, page start and
 * finish, load errors, download start and closing. Each notify function wraps one callback method
 * in a Dispatchable. It then passes that to the shared holder together with the flag true.
 * Listeners are added and removed through nullable-parameter functions that forward straight to
 * the holder.
 */
@file:JvmName("WebPageListenerKt")

package app.ad.event

import android.graphics.Bitmap
import android.webkit.WebView
import sdk.stat.web.WebStatCallback
import app.ad.listener.Dispatchable
import app.ad.listener.ListenerHolder
import cn.callalin.android.sdk.priv.logic.stat.web.AdWebParams

/**
 * 网页片段监听集合
 */
internal val webPageListeners = ListenerHolder<WebStatCallback>()

/**
 * The nullable listener goes to the holder unchanged, and ListenerHolder decides what happens with
 * null.
 */
fun DefaultInstance.removeWebPageListener(listener: WebStatCallback?) {
    webPageListeners.remove(listener)
}

fun DefaultInstance.addWebPageListener(listener: WebStatCallback?) {
    webPageListeners.add(listener)
}

/**
 * 窗口开启
 */
internal fun DefaultInstance.notifyWebPageOnInit(adWebParams: AdWebParams) {
    // Every notifier in this file passes true as the second argument to dispatch, while the
    // page-change and trigger dispatchers use the one-argument form.
    webPageListeners.dispatch(object : Dispatchable<WebStatCallback> {
        override fun dispatch(t: WebStatCallback): Boolean {
            t.onWebOpen(adWebParams)
            return false
        }
    }, true)
}

/**
 * favicon may be null and is forwarded unchanged, while view and url are required.
 */
internal fun DefaultInstance.notifyWebPageOnPageStarted(adWebParams: AdWebParams, view: WebView, url: String, favicon: Bitmap?) {
    webPageListeners.dispatch(object : Dispatchable<WebStatCallback> {
        override fun dispatch(t: WebStatCallback): Boolean {
            t.onPageStarted(adWebParams, view, url, favicon)
            return false
        }
    }, true)
}

internal fun DefaultInstance.notifyWebPageOnPageFinished(adWebParams: AdWebParams, view: WebView, url: String) {
    webPageListeners.dispatch(object : Dispatchable<WebStatCallback> {
        override fun dispatch(t: WebStatCallback): Boolean {
            t.onPageFinished(adWebParams, view, url)
            return false
        }
    }, true)
}

/**
 * 加载失败
 */
internal fun DefaultInstance.notifyWebPageOnReceivedError(adWebParams: AdWebParams, view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
    webPageListeners.dispatch(object : Dispatchable<WebStatCallback> {
        override fun dispatch(t: WebStatCallback): Boolean {
            t.onWebError(adWebParams, view, errorCode, description, failingUrl)
            return false
        }
    }, true)
}

/**
 * 开始下载
 */
internal fun DefaultInstance.notifyWebPageOnDownloadStart(adWebParams: AdWebParams, url: String, userAgent: String?, contentDisposition: String?, mimeType: String?, contentLength: Long) {
    webPageListeners.dispatch(object : Dispatchable<WebStatCallback> {
        override fun dispatch(t: WebStatCallback): Boolean {
            t.onResourceLoad(adWebParams, url, userAgent, contentDisposition, mimeType, contentLength)
            return false
        }
    }, true)
}

/**
 * 窗口销毁
 */
internal fun DefaultInstance.notifyWebPageOnDestroy(adWebParams: AdWebParams) {
    webPageListeners.dispatch(object : Dispatchable<WebStatCallback> {
        override fun dispatch(t: WebStatCallback): Boolean {
            t.onWebClose(adWebParams)
            return false
        }
    }, true)
}
