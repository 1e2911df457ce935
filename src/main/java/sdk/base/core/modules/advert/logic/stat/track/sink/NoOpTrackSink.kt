package sdk.base.core.modules.advert.logic.stat.track.sink

import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.logic.stat.track.base.OsTrackType

/**
 * The sink that takes events and sends them nowhere.
 */
object NoOpTrackSink : OsTrackSink {
    override fun track(ad: Ad, item: AdItem, type: OsTrackType) {
    }
}
