package cn.callalin.android.sdk.priv.item.third

import androidx.annotation.RestrictTo
import app.ad.sdk.priv.core.delay.DelayCheck
import app.ad.delay.DelayCheckScheduler
import app.ad.wrap.ThirdDataWrapper
import app.ad.log.AdLogger
import cn.callalin.android.sdk.priv.item.third.reward.ThirdUtils

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal object ThirdPreloadSupport {

    /** The object itself, as its callers name it. */
    val instance: ThirdPreloadSupport = this

    private val cache = HashMap<String, ThirdDataWrapper>()

    init {
        // Object init runs on first access, so this check is registered once, with a 1000 argument
        // to DelayCheck.
        DelayCheckScheduler.register(DelayCheck(1000) {
            removeExpired()
            true
        })
    }

    private fun makeKey(spaceId: Long): String {
        return "spaceId:$spaceId"
    }

    fun putData(spaceId: Long, any: Any) {
        // Sweeps before inserting so entries that outlived the scheduled check are not kept next
        // to the new one.
        removeExpired(spaceId)
        synchronized(cache) {
            val key = makeKey(spaceId)
            // One entry per spaceId: a second put for the same space replaces the earlier data.
            cache[key] = ThirdDataWrapper(any, spaceId, System.currentTimeMillis())
            AdLogger.create().apply {
                tag("third-preload-pool")
                log("new data key:$key")
                flush()
            }
        }
    }

    /** A space id as Ad holds it (Int). */
    fun putData(spaceId: Int, any: Any) = putData(spaceId.toLong(), any)

    fun takeData(spaceId: Int): Any? = takeData(spaceId.toLong())

    fun takeData(spaceId: Long): Any? {
        synchronized(cache) {
            // Consume-once: the entry is removed, so a second call returns null until putData runs
            // again.
            return cache.remove(makeKey(spaceId))?.thirdData
        }
    }

    private fun removeExpired(spaceId: Long = -1L) {
        synchronized(cache) {
            var remove = false
            val iterator = cache.entries.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                // An entry is kept for the third-party timeout, 30 minutes.
                if (System.currentTimeMillis() - next.value.createTime > ThirdUtils.getTimeout()) {
                    remove = true
                    iterator.remove()
                    AdLogger.create().apply {
                        tag("third-preload-pool")
                        log("remove third cached data:" + next.key)
                        flush()
                    }
                }
            }
            if (remove) {
                AdLogger.create().apply {
                    tag("third-preload-pool")
                    log("third cache remain size:" + cache.size)
                    flush()
                }
            }
        }
    }
}
