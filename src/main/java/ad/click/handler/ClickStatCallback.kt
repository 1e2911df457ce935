package ad.click.handler

import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.logic.stat.track.click.ClickLocation

/**
 * Records the statistics of a click on an ad item: when it was, whether the app's own view took
 * it, and where on the view it went.
 */
interface ClickStatCallback {
    fun onRecordStat(ad: Ad, item: AdItem, clickTime: Long, isSelf: Boolean, location: ClickLocation?)
}
