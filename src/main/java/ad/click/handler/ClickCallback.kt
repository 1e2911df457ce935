package ad.click.handler

import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.priv.logic.stat.track.click.ClickLocation
import cn.callalin.android.sdk.advert.bean.AdItem

/**
 * Hears a click on an ad item: when it was, where it went, and whether the app's own view
 * (isSelf) took it.
 */
interface ClickCallback {
    fun onClick(ad: Ad?, item: AdItem?, clickTime: Long, location: ClickLocation?, isSelf: Boolean, adOptions: AdOptions)
}
