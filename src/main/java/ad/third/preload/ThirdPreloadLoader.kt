/*
 * Adds a per-ad cache in front of ThirdLoader's synchronous load. loadSyn first takes any stored
 * result for the ad id from ThirdPreloadSupport. On a hit, the subclass's buildFromCache runs on
 * the main thread while the calling thread blocks; the cached result is used as is if that step
 * throws. On a miss, the result is loaded through the parent and stored for the next call with the
 * same ad id.
 */
package ad.third.preload

import android.os.Handler
import android.os.Looper
import advert.data.params.AdRequestParams
import app.core.lib.ads.engine.item.third.config.AdItemData
import advert.result.AdDataLoadResult
import app.ad.log.AdLogger
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.item.third.ThirdPreloadSupport
import cn.callalin.android.sdk.priv.item.third.load.ThirdLoader
import java.util.concurrent.CountDownLatch

abstract class ThirdPreloadLoader<T : Any, C : AdItemData, L>
    : ThirdLoader<T, C, L>() {
    /**
     * Handler bound to the main looper, so every buildFromCache call runs on the main thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    private val logTag = "ThirdPreload"
    override fun loadSyn(adOptions: AdOptions,
                         ad: Ad,
                         adItem: AdItem,
                         config: C,
                         extra: L?,
                         adLoadParams: AdRequestParams): AdDataLoadResult<T> {
        // The ad id is the key for both takeData and putData, so cached results are matched per
        // ad.
        val key = ad.id
        val data = ThirdPreloadSupport.instance.takeData(key)
        if (data != null) {
            var result: AdDataLoadResult<T>? = null
            // A count of 1 makes the calling thread wait until the posted block has finished,
            // whether buildFromCache returned or threw an Exception.
            val sync = CountDownLatch(1)
            handler.post {
                try {
                    val cached = data as AdDataLoadResult<T>
                    // The value returned by buildFromCache becomes the result.
                    result = buildFromCache(adOptions, ad, adItem, config, extra, cached)
                } catch (e1: Exception) {
                    val logger = AdLogger.newLogger()
                    logger.tag = logTag
                    logger.logE(e1)
                    logger.flush()
                }
                // This countdown sits after the try/catch, so the waiting thread is released even
                // after an exception has been logged.
                sync.countDown()
            }
            sync.await()
            val logger = AdLogger.newLogger()
            logger.tag = logTag
            logger.logI("[pop] Third from cache")
            logger.flush()
            // result stays null when buildFromCache threw, and the cached result is then returned
            // unchanged.
            return result ?: data as AdDataLoadResult<T>
        } else {
            // Cache miss: the parent performs the real load on the calling thread.
            val ret = super.loadSyn(adOptions, ad, adItem, config, extra, adLoadParams)
            val logger = AdLogger.newLogger()
            logger.tag = logTag
            logger.logI("[push] Third from sdk")
            logger.flush()
            // Storing under the same key makes the next loadSyn for this ad id take the cached
            // path.
            ThirdPreloadSupport.instance.putData(key,  ret)
            return ret

        }
    }

    /**
     * Subclass hook that turns a cached result into the one to return; it runs on the main thread,
     * and if it throws, the cached result is returned instead.
     */
    abstract fun buildFromCache(adOptions: AdOptions,
                                ad: Ad,
                                adItem: AdItem,
                                config: C,
                                extra: L?,
                                result: AdDataLoadResult<T>): AdDataLoadResult<T>
}
