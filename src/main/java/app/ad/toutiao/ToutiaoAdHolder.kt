package app.ad.toutiao

import android.app.Activity
import app.ad.load.LoadCallback
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

/**
 * Loads and shows Toutiao reward videos for the loaders.
 */
object ToutiaoAdHolder {
    @JvmField
    val instance: ToutiaoAdHolder = this

    fun load(appId: String, posId: String, screenOrientation: Int?, callback: LoadCallback<ToutiaoRewardAdWrapper>) {
        val adNative = ToutiaoAds.ToutiaoConfig.createAdNative(appId)
        if (adNative == null) {
            callback.onLoadFailed(RuntimeException("No Toutiao app id"), null)
            return
        }
        val builder = AdSlot.Builder().setCodeId(posId).setSupportDeepLink(true).setAdCount(1)
        if (screenOrientation != null) {
            builder.setOrientation(screenOrientation)
        }
        adNative.loadRewardVideoAd(builder.build(), object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String) {
                callback.onLoadFailed(RuntimeException("error code: $code,error msg:$message"), code.toString())
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                callback.onLoaded(ToutiaoRewardAdWrapper(ad), null)
            }
        })
    }

    fun show(activity: Activity, wrapper: ToutiaoRewardAdWrapper, stateListener: ToutiaoStateListener) {
        if (!wrapper.isReady()) {
            stateListener.onError(RuntimeException("Toutiao reward ad already shown"))
            return
        }
        wrapper.shown = true
        wrapper.ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                stateListener.onAdShow()
            }

            override fun onAdVideoBarClick() {
                stateListener.onAdClick()
            }

            override fun onAdClose() {
                stateListener.onAdClose()
            }

            override fun onVideoComplete() {
                stateListener.onVideoComplete()
            }

            override fun onVideoError() {
                stateListener.onError(RuntimeException("Toutiao reward video error"))
            }
        })
        wrapper.ad.showRewardVideoAd(activity)
    }
}
