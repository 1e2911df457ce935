package sdk.advert.lib.ad.core.item.third.tencent

import ad.facade.AdCallback
import app.ad.reward.MediaStateListener
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.exception.AdRuntimeException
import cn.callalin.android.sdk.advert.bean.Ad

/**
 * Shows the space's preloaded Tencent reward video and tells the listener when it closes or
 * fails.
 */
class MediaRewardLoader(
    private val ad: Ad?,
    private val adOptions: AdOptions,
    private val listener: AdCallback
) {
    fun load() {
        val result = MediaRewardAdPreload.take(adOptions)
        if (result == null || (ad != null && ad.id != result.ad.id)) {
            listener.onReceiveError(AdRuntimeException("No Tencent reward ad to show"))
            return
        }
        result.loader.addListener(object : MediaStateListener {
            override fun onADShow() {
            }

            override fun onADExpose() {
            }

            override fun onADClick() {
            }

            override fun onReward() {
            }

            override fun onVideoComplete() {
            }

            override fun onADClose() {
                listener.onAdDismiss()
            }

            override fun onError(error: Exception) {
                listener.onReceiveError(error)
            }
        })
        // release detaches the load callback and shows the video
        result.loader.release()
    }
}
