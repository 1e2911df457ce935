package app.ad.action

import android.content.Intent
import android.net.Uri
import app.advert.core.AdSdk
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem

/**
 * Opens the item's deep link in the app that handles it; without a deep link, or with no app for
 * it on the device, the item's page opens instead (WebPageAction).
 */
class DplClickAction : ClickAction {
    override fun handle(ad: Ad, adItem: AdItem, adOptions: AdOptions) {
        val dplUrl = adItem.dplUrl?.takeIf { it.isNotBlank() } ?: adItem.content?.action?.dplUrl
        if (!dplUrl.isNullOrBlank()) {
            val context = AdSdk.context
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(dplUrl))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
                return
            }
        }
        WebPageAction().handle(ad, adItem, adOptions)
    }
}
