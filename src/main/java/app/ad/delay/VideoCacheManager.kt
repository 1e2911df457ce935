/*
 * Holds CacheItem objects by string key in insertion order and drops them once they expire or
 * their value is a RewardAdCallback that is no longer valid. init posts the first cleanup message
 * on the main looper, and each cleanup removes such items and posts the next one 30 seconds later.
 * put binds the key into the item before storing it, and getItem also drops an invalid item when
 * it is read.
 */
package app.ad.delay

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.annotation.RestrictTo
import app.core.utils.Logger
import app.core.util.StringUtils
import java.util.LinkedHashMap

/**
 * 视频缓存管理器
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
object VideoCacheManager {
    
    private val cacheMap = LinkedHashMap<String, CacheItem>()
    private val handler = Handler(Looper.getMainLooper(), 
        object : Handler.Callback {
            override fun handleMessage(msg: Message?): Boolean {
                removeExpired()
                scheduleCleanup()
                return false
            }
        }
    )

    init {
        scheduleCleanup()
    }

    fun scheduleCleanup() {
        // sendMessageDelayed makes this handler the message's target, so the blank message reaches
        // the callback above.
        handler.sendMessageDelayed(Message.obtain(), 30000L)
    }

    /**
     * Gives null for a blank key, a missing key or an invalid item, and the invalid item is
     * removed as a side effect.
     */
    fun get(key: String): Any? = getItem(key)?.value()

    fun put(key: String, item: CacheItem): Boolean {
        return synchronized(this) {
            // A blank key stores nothing and returns false; an existing key is replaced by the new
            // item.
            if (!StringUtils.isEmpty(key)) {
                item.bindKey(key)
                cacheMap[key] = item
                Logger.log("advert_video", "cache $key success(" + item.value().javaClass.simpleName + ")")
                return true
            }
            false
        }
    }

    fun remove(key: String): CacheItem? {
        return synchronized(this) {
            if (!StringUtils.isEmpty(key)) {
                val removed = cacheMap.remove(key)
                if (removed == null) {
                    Logger.log("advert_video", "remove cache $key fail")
                } else {
                    Logger.log("advert_video", "remove cache $key success")
                }
                return removed
            }
            null
        }
    }

    fun getItem(key: String): CacheItem? {
        if (StringUtils.isEmpty(key)) {
            return null
        }
        val item = cacheMap[key]
        if (item != null) {
            // Only validity is checked here, not expireTime, so an expired item is still returned
            // until the next 30-second sweep removes it.
            if (isInvalid(item.value())) {
                remove(key)
                return null
            }
            return item
        }
        return null
    }

    fun removeExpired() {
        synchronized(this) {
            val now = System.currentTimeMillis()
            val iterator = cacheMap.entries.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next().value
                if (isInvalid(item.value())) {
                    iterator.remove()
                    Logger.log("advert_video", "invalid removed")
                } else if (now >= item.expireTime()) {
                    iterator.remove()
                    Logger.log("advert_video", "removed")
                }
            }
        }
    }

    fun isInvalid(value: Any?): Boolean {
        // Only RewardAdCallback values can count as invalid; any other value, null included,
        // counts as valid.
        return value is RewardAdCallback && !value.isValid
    }
}
