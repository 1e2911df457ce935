package app.ad.action

import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem

/**
 * What a click on an ad item does: open its page, its deep link, ...
 */
interface ClickAction {
    fun handle(ad: Ad, adItem: AdItem, adOptions: AdOptions)
}
