package cn.callalin.android.sdk.priv.item.third.banner.tencent

import androidx.annotation.RestrictTo
import app.ad.delay.DelayTask
import app.ad.log.AdLogger
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.tencent.banner.TencentBanner20View
import java.util.HashMap

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal object TencentBanner20ViewHolderManager {

    /** The object itself, as its Java callers name it. */
    @JvmField
    val instance: TencentBanner20ViewHolderManager = this

    /**
     * TencentBanner20View 的view缓存，防止被回收，带有定时回收机制
     */
    private val viewCache: HashMap<String, TencentBanner20View> = HashMap()

    fun makeKey(item: AdItem): String {
        // A new request for the same advert gets its own slot, e.g. space 12, advert 34 gives
        // "12_34_" plus the request id.
        return "${item.adSpaceId}_${item.advertId}_${item.adItemLogicModel.requestId}"
    }

    fun putBanner20View(adItem: AdItem, view: TencentBanner20View) {
        synchronized(viewCache) {
            val key = makeKey(adItem)
            viewCache[key] = view
            // After 15000 ms the entry is removed if still present; an earlier takeBanner makes
            // this a no-op.
            DelayTask(15000) {
                synchronized(viewCache) {
                    if (removeBanner(adItem) != null) {
                        AdLogger.create().apply {
                            tag("banner20")
                            log("removed by time,now size:" + viewCache.size)
                            flush()
                        }
                    }
                }
            }.start()
        }
    }

    fun takeBanner(adItem: AdItem): TencentBanner20View? {
        // Consume-once: the view leaves the cache; null when nothing is stored under the key.
        val suc = removeBanner(adItem)
        AdLogger.create().apply {
            tag("banner20")
            log("getAndRemove cache,now size:" + viewCache.size + ",suc:" + (suc != null))
            flush()
        }
        return suc
    }

    private fun removeBanner(item: AdItem): TencentBanner20View? {
        synchronized(viewCache) {
            return viewCache.remove(makeKey(item))
        }
    }
}
