/*
 * Shared helpers for third-party reward code: a fixed timeout, a long-to-string conversion and two
 * event reports. track builds its signed URL parameters on the calling thread and hands the
 * OutsideStatisticsTracker call to AdSdk.taskManager. trackProxy sends an AdLogger entry tagged
 * "proxy".
 */
package cn.callalin.android.sdk.priv.item.third.reward

import androidx.annotation.RestrictTo
import ad.track.params.OutsideStatisticsTracker
import ad.track.params.SignedUrlTransformer
import app.advert.core.AdSdk
import app.ad.log.AdLogger
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.logic.stat.track.base.OsTrackType
import cn.callalin.android.sdk.priv.logic.stat.track.base.TrackFlag

@RestrictTo(RestrictTo.Scope.LIBRARY)
object ThirdUtils {
    /** The object itself, as its Java and Kotlin callers name it. */
    @JvmField
    val instance: ThirdUtils = this

    fun getTimeout(): Long {
        // 30 * 60 * 1000 = 1,800,000 milliseconds, which is 30 minutes.
        return 30 * 60 * 1000L
    }

    fun longToString(l: Long): String {
        return l.toString()
    }

    fun track(item: AdItem?,
              osTrackType: OsTrackType,
              flag: TrackFlag? = null,
              map: Map<String, String>? = null) {
        // With no item nothing is built or queued.
        if (item == null) {
            return
        }
        // The parameters are collected before the task is queued, so the map is read at call time.
        val baseTrackUrlBuilder = SignedUrlTransformer().apply {
            if (flag != null) {
                putParam("flag", flag.name)
            }
            if (map != null && !map.isEmpty()) {
                for (entry in map) {
                    // Entries with a blank key or value are dropped; for example, {"a":"1","b":"
                    // "} adds only "a".
                    if (entry.key.isBlank() || entry.value.isBlank())
                        continue
                    putParam(entry.key, entry.value)
                }
            }
        }

        // The tracker runs as a task on AdSdk.taskManager rather than inline in this call.
        AdSdk.taskManager.execute {
            OutsideStatisticsTracker(
                    item, osTrackType, baseTrackUrlBuilder
            ).trackOutsideStatistics()
        }
    }

    /**
     * Logs a "proxy" event for the item with the given url.
     */
    fun trackProxy(item: AdItem?, url: String) {
        // There is no null check here; a null item is set on the logger as is.
        AdLogger.create().apply {
            adItem = item
            tag = "proxy"
            setUrl(url)
        }.send()
    }
}
