package sdk.advert.lib.ad.core.item.third.toutiao

import ad.facade.AdCallback
import ad.third.toutiao2.ToutiaoLoader
import app.ad.display.AdContextHolder
import app.ad.toutiao.ToutiaoStateListener
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.exception.AdRuntimeException
import cn.callalin.android.sdk.priv.item.third.reward.toutiao.ToutiaoRewardAdPreload

/**
 * Shows the space's preloaded Toutiao reward video in the holder's activity and tells the
 * listener when it closes or fails.
 */
class ToutiaoRewardLoader(
    private val adOptions: AdOptions,
    private val contextHolder: AdContextHolder,
    private val listener: AdCallback
) {
    fun load() {
        val result = ToutiaoRewardAdPreload.take(adOptions)
        val activity = contextHolder.activity
        if (result == null || activity == null) {
            listener.onReceiveError(AdRuntimeException("No Toutiao reward ad to show"))
            return
        }
        ToutiaoLoader().showAd(activity, result.wrapper, object : ToutiaoStateListener {
            override fun onAdShow() {
            }

            override fun onAdClick() {
            }

            override fun onVideoComplete() {
            }

            override fun onAdClose() {
                listener.onAdDismiss()
            }

            override fun onError(e: Throwable) {
                listener.onReceiveError(e)
            }
        })
    }
}
