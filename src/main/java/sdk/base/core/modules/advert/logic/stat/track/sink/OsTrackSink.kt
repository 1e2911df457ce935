package sdk.base.core.modules.advert.logic.stat.track.sink

import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.logic.stat.track.base.OsTrackType

/**
 * Takes an outside-statistics event of an ad item (a view, a click, a deep-link inspection...).
 */
interface OsTrackSink {
    fun track(ad: Ad, item: AdItem, type: OsTrackType)
}
