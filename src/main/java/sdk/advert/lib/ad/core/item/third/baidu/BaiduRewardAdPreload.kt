package sdk.advert.lib.ad.core.item.third.baidu

import app.ad.load.LoadCallback
import app.ad.model.AdWrapper
import app.advert.core.AdClickListener
import app.advert.third.reward.MediaThirdConfig
import app.advert.third.reward.ThirdLoadContext
import app.advert.third.reward.ThirdRewardLoader
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.exception.AdRuntimeException
import cn.callalin.android.sdk.advert.bean.Ad
import java.util.concurrent.ConcurrentHashMap

/**
 * Preloads the Baidu reward video of an ad's first item and keeps it, per ad space, until a
 * reward loader shows it.
 */
class BaiduRewardAdPreload(private val ad: Ad?, private val adOptions: AdOptions) {

    /** The ready video of this space (of this ad, when one is given), or null. */
    fun load(): ThirdLoadContext? {
        val result = ready[adOptions.adIdLong] ?: return null
        if (ad != null && ad.id != result.ad.id) {
            return null
        }
        return result
    }

    fun load(callback: LoadCallback<ThirdLoadContext>) {
        val ad = this.ad
        val item = ad?.list?.firstOrNull()
        if (ad == null || item == null) {
            callback.onError(AdRuntimeException("No Baidu reward item to preload"), null)
            return
        }
        val loader = ThirdRewardLoader()
        loader.loadAsync(adOptions, ad, item, MediaThirdConfig(item), null,
            object : LoadCallback<AdWrapper> {
                override fun onLoaded(data: AdWrapper, info: AdClickListener?) {
                    val result = ThirdLoadContext(ad, data, loader)
                    ready[adOptions.adIdLong] = result
                    callback.onLoaded(result, info)
                }

                override fun onError(error: Throwable, message: String?) {
                    callback.onError(error, message)
                }
            }, null)
    }

    companion object {
        private val ready = ConcurrentHashMap<Long, ThirdLoadContext>()

        /** Hands the space's ready video to the one who shows it. */
        fun take(adOptions: AdOptions): ThirdLoadContext? = ready.remove(adOptions.adIdLong)
    }
}
