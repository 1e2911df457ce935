/*
 * Answers webview requests for the rewritten image URLs by reading the original address from the
 * url query parameter and streaming the file the ad SDK's image loader has cached for it.
 */
package cn.callalin.android.sdk.priv.item.h5

import android.net.Uri
import android.webkit.WebResourceResponse
import app.advert.core.AdSdk
import app.webview.interceptor.InterceptorRegistry as WebResourceManager
import java.io.FileInputStream

/**
 * WebView请求本地图片资源
 */
internal object ImageResourceHandler : WebResourceManager.ResourceHandler {

    override fun intercept(url: String): WebResourceResponse? {
        try {
            val urlString = Uri.parse(url).getQueryParameter("url")
            with(AdSdk.imageLoader.getCachedFile(urlString)) {
                if (this != null && this.exists()) {
                    val bitmap = AdSdk.imageLoader.loadBitmap(urlString)
                    if (bitmap != null) {
                        // The bitmap is decoded only to pick the MIME type, PNG if it has alpha
                        // and JPEG otherwise; the raw cached file is streamed as is.
                        val mime = if (bitmap.hasAlpha()) {
                            "image/png"
                        } else {
                            "image/jpeg"
                        }
                        return WebResourceResponse(mime, "UTF-8", FileInputStream(this))
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception, and any image without a cached file or decodable bitmap, leads to a
            // null return.
            e.printStackTrace()
        }
        return null
    }
}
