package sdk.advert.lib.ad.core.item.third.baidu

import ad.facade.AdCallback
import app.ad.model.VideoAdListener
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.exception.AdRuntimeException
import cn.callalin.android.sdk.advert.bean.Ad

/**
 * Shows the space's preloaded Baidu reward video and tells the listener when it closes or
 * fails.
 */
class BaiduRewardLoader(
    private val ad: Ad?,
    private val adOptions: AdOptions,
    private val listener: AdCallback
) {
    fun load() {
        val result = BaiduRewardAdPreload.take(adOptions)
        if (result == null || (ad != null && ad.id != result.ad.id)) {
            listener.onReceiveError(AdRuntimeException("No Baidu reward ad to show"))
            return
        }
        result.loader.setListener(object : VideoAdListener {
            override fun onError(message: String) {
                listener.onReceiveError(AdRuntimeException(message))
            }

            override fun onAdClose(progress: Float) {
                listener.onAdDismiss()
            }

            override fun onAdShow() {
            }

            override fun onAdClick() {
            }

            override fun playCompletion() {
            }
        })
        // cancel ends the wait and shows the loaded video
        result.loader.cancel()
    }
}
