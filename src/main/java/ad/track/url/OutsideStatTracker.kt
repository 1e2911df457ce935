package ad.track.url

import ad.click.handler.ClickStatCallback
import ad.track.params.OsTrackUrlTracker
import androidx.annotation.RestrictTo
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.logic.stat.track.base.OsTrackType
import cn.callalin.android.sdk.priv.logic.stat.track.click.ClickLocation

/**
 * Reports a click to the item's outside click statistics: each click-type entry's online URL,
 * with the click's data added by ClickTrackUrlBuilder, is called. Entries without a URL are
 * skipped.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class OutsideStatTracker : ClickStatCallback {

    private val urlBuilder = ClickTrackUrlBuilder()

    override fun onRecordStat(ad: Ad, item: AdItem, clickTime: Long, isSelf: Boolean, location: ClickLocation?) {
        for (statistics in item.outsideStatistics) {
            if (statistics == null || statistics.type != OsTrackType.click.name) continue
            val url = statistics.onlineTrack
            if (url.isNullOrEmpty()) continue
            OsTrackUrlTracker(OsTrackType.click).track(
                urlBuilder.buildData(item.adCreateTime, false, location, 0, 0, url)
            )
        }
    }
}
