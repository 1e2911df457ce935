package sdk.advert.lib.ad.core.item.third.tencent

import ad.third.media.MediaConfig
import ad.third.media.MediaLoadListener
import ad.third.media.MediaLoadResult
import ad.third.media.MediaLoader
import app.ad.load.LoadCallback
import app.ad.reward.MediaAd
import app.advert.core.AdClickListener
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.exception.AdRuntimeException
import cn.callalin.android.sdk.advert.bean.Ad
import java.util.concurrent.ConcurrentHashMap

/**
 * Preloads the Tencent reward video of an ad's first item and keeps it, per ad space, until a
 * reward loader shows it.
 */
class MediaRewardAdPreload(private val ad: Ad?, private val adOptions: AdOptions) {

    /** The ready video of this space (of this ad, when one is given), or null. */
    fun load(): MediaLoadResult? {
        val result = ready[adOptions.adIdLong] ?: return null
        if (!result.loader.adWrapper.isAdReady() || (ad != null && ad.id != result.ad.id)) {
            return null
        }
        return result
    }

    fun load(listener: MediaLoadListener) {
        val ad = this.ad
        val item = ad?.list?.firstOrNull()
        if (ad == null || item == null) {
            listener.onReceiveError(AdRuntimeException("No Tencent reward item to preload"))
            return
        }
        val loader = MediaLoader()
        loader.loadAsync(adOptions, ad, item, MediaConfig(item), null,
            object : LoadCallback<MediaAd> {
                override fun onLoaded(data: MediaAd, info: AdClickListener?) {
                    val result = MediaLoadResult(ad, loader)
                    ready[adOptions.adIdLong] = result
                    listener.onLoaded(result)
                }

                override fun onError(error: Throwable, message: String?) {
                    listener.onReceiveError(error)
                }
            }, null)
    }

    companion object {
        private val ready = ConcurrentHashMap<Long, MediaLoadResult>()

        /** Hands the space's ready video to the one who shows it. */
        fun take(adOptions: AdOptions): MediaLoadResult? = ready.remove(adOptions.adIdLong)
    }
}
