package app.core.lib.ads.engine.sdk.template

import android.view.View
import app.ad.load.LoadCallback
import app.ad.toutiao.ToutiaoAds
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * Loads one Toutiao template (image and text) ad drawn at the given size, and reports it once it
 * has rendered.
 */
class ImageTextAdLoader {

    fun loadImageTextAd(
        appId: String,
        posId: String,
        width: Int,
        height: Int,
        callback: LoadCallback<ImageTextAdWrapper>,
        extra: ImageTextExtra?
    ) {
        val adNative = ToutiaoAds.ToutiaoConfig.createAdNative(appId)
        if (adNative == null) {
            callback.onLoadFailed(RuntimeException("No Toutiao app id"), null)
            return
        }
        val adSlot = AdSlot.Builder().setCodeId(posId)
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(width.toFloat(), height.toFloat())
            .setAdCount(1)
            .build()
        adNative.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                callback.onLoadFailed(RuntimeException("error code: $code,error msg:$message"), code.toString())
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                val ad = ads?.firstOrNull()
                if (ad == null) {
                    callback.onLoadFailed(RuntimeException("Empty ad response"), "-1")
                    return
                }
                ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                    override fun onAdClicked(view: View?, type: Int) {
                        extra?.onAdClick()
                    }

                    override fun onAdShow(view: View?, type: Int) {
                        extra?.onAdShow()
                    }

                    override fun onRenderFail(view: View?, message: String?, code: Int) {
                        callback.onLoadFailed(RuntimeException("render fail: $message"), code.toString())
                    }

                    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                        callback.onLoaded(ImageTextAdWrapper(ad), null)
                    }
                })
                ad.render()
            }
        })
    }
}
