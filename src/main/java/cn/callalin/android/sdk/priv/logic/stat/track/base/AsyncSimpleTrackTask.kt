/*
 * Builds one OutsideStatisticsTracker from the item, the track type and the optional transformer.
 * trackAsync queues executeTrack on AdSdk.taskManager, while a direct call to executeTrack runs
 * the tracking on the calling thread.
 */
package cn.callalin.android.sdk.priv.logic.stat.track.base

import androidx.annotation.RestrictTo
import app.advert.core.AdSdk
import ad.track.params.OutsideStatisticsTracker
import ad.track.params.SignedUrlTransformer
import cn.callalin.android.sdk.advert.bean.AdItem

@RestrictTo(RestrictTo.Scope.LIBRARY)
class AsyncSimpleTrackTask(
    adItem: AdItem,
    type: OsTrackType,
    transformer: SignedUrlTransformer? = null,
) {

    private val tracker = OutsideStatisticsTracker(adItem, type, transformer)

    fun trackAsync() {
        AdSdk.taskManager.execute {
            executeTrack()
        }
    }

    fun executeTrack() {
        tracker.trackOutsideStatistics()
    }
}
