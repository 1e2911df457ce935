package app.ad.action

import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import webview.router.UrlRouterHolder

/**
 * Opens the item's landing page through the app's URL router: its click URL, else the URL its
 * action carries. Without either, nothing opens.
 */
class WebPageAction : ClickAction {
    override fun handle(ad: Ad, adItem: AdItem, adOptions: AdOptions) {
        val url = adItem.clickUrl?.takeIf { it.isNotBlank() } ?: adItem.content?.action?.text
        if (!url.isNullOrBlank()) {
            UrlRouterHolder.open(url)
        }
    }
}
