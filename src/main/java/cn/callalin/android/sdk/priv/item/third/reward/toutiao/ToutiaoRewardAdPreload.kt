package cn.callalin.android.sdk.priv.item.third.reward.toutiao

import ad.third.toutiao2.ToutiaoConfig
import ad.third.toutiao2.ToutiaoLoadListener
import ad.third.toutiao2.ToutiaoLoadResult
import ad.third.toutiao2.ToutiaoLoader
import app.ad.load.LoadCallback
import app.ad.toutiao.ToutiaoRewardAdWrapper
import app.advert.core.AdClickListener
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.exception.AdRuntimeException
import cn.callalin.android.sdk.advert.bean.Ad
import java.util.concurrent.ConcurrentHashMap

/**
 * Preloads the Toutiao reward video of an ad's first item and keeps it, per ad space, until a
 * reward loader shows it.
 */
class ToutiaoRewardAdPreload(private val ad: Ad?, private val adOptions: AdOptions) {

    /** The ready video of this space (of this ad, when one is given), or null. */
    fun load(): ToutiaoLoadResult? {
        val result = ready[adOptions.adIdLong] ?: return null
        if (!result.wrapper.isReady() || (ad != null && ad.id != result.ad.id)) {
            return null
        }
        return result
    }

    fun load(listener: ToutiaoLoadListener) {
        val ad = this.ad
        val item = ad?.list?.firstOrNull()
        if (ad == null || item == null) {
            listener.onReceiveError(AdRuntimeException("No Toutiao reward item to preload"))
            return
        }
        ToutiaoLoader().loadAsync(adOptions, ad, item, ToutiaoConfig(item), null,
            object : LoadCallback<ToutiaoRewardAdWrapper> {
                override fun onLoaded(data: ToutiaoRewardAdWrapper, info: AdClickListener?) {
                    val result = ToutiaoLoadResult(ad, data)
                    ready[adOptions.adIdLong] = result
                    listener.onLoaded(result)
                }

                override fun onError(error: Throwable, message: String?) {
                    listener.onReceiveError(error)
                }
            }, null)
    }

    companion object {
        private val ready = ConcurrentHashMap<Long, ToutiaoLoadResult>()

        /** Hands the space's ready video to the one who shows it. */
        fun take(adOptions: AdOptions): ToutiaoLoadResult? = ready.remove(adOptions.adIdLong)
    }
}
