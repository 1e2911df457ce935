package cn.callalin.android.sdk.priv.item.third.reward.tuia

import ad.facade.AdCallback
import ad.third.tuia.TuiaConfigValidator
import ad.third.tuia.TuiaExtBuilder
import app.ad.action.WebPageAction
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.priv.item.third.config.ValidType

/**
 * A Tuia reward is a web page: it needs no preload, and is shown by opening the first item's
 * page with the request's mediaExt attached.
 */
class TuiaRewardAdDisplay(
    private val ad: Ad?,
    private val adOptions: AdOptions,
    private val listener: AdCallback
) {
    /** False when the ad is no Tuia reward; else tells onShow and opens the page. */
    fun display(onShow: () -> Unit): Boolean {
        val ad = this.ad ?: return false
        val item = ad.list.firstOrNull() ?: return false
        if (TuiaConfigValidator(item).validate() !== ValidType.Valid) {
            return false
        }
        onShow()
        val extAd = TuiaExtBuilder.instance.attachExt(ad, item)
        WebPageAction().handle(extAd, extAd.list[0], adOptions)
        return true
    }
}
