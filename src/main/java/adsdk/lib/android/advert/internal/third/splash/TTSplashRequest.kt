package adsdk.lib.android.advert.internal.third.splash

import android.view.View
import app.ad.load.LoadCallback
import app.ad.thirdparty.SplashLoadParams
import app.ad.thirdparty.ThirdPartySplashData
import app.ad.toutiao.ToutiaoAds
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd

/**
 * Requests a Toutiao splash at the start-up size and shows it to the one waiting for it.
 */
class TTSplashRequest {

    /** Loads the splash; once loaded it is shown through loadParams, when given, and reported. */
    fun load(
        appId: String?,
        codeId: String?,
        timeout: Int,
        width: Int,
        height: Int,
        loadParams: SplashLoadParams?,
        loadCallback: LoadCallback<ThirdPartySplashData>
    ) {
        val adNative = ToutiaoAds.ToutiaoConfig.createAdNative(appId)
        if (adNative == null || codeId.isNullOrBlank()) {
            loadCallback.onLoadFailed(RuntimeException("No Toutiao app id or code id"), null)
            return
        }
        val adSlot = AdSlot.Builder().setCodeId(codeId)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(width, height)
            .build()
        adNative.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
            override fun onError(code: Int, message: String) {
                loadCallback.onLoadFailed(RuntimeException("error code:$code,message:$message"), code.toString())
            }

            override fun onTimeout() {
                loadCallback.onLoadFailed(RuntimeException("splash load time out:$timeout"), null)
            }

            override fun onSplashAdLoad(ad: TTSplashAd) {
                val data = ThirdPartySplashData(ad)
                if (loadParams != null) {
                    show(ad, loadParams)
                }
                loadCallback.onLoaded(data, null)
            }
        }, timeout)
    }

    /** Shows a loaded splash: its events go to loadParams, and its view is handed over. */
    fun show(splashAd: TTSplashAd, loadParams: SplashLoadParams?) {
        if (loadParams == null) {
            return
        }
        splashAd.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
                loadParams.onAdClicked(type)
            }

            override fun onAdShow(view: View?, type: Int) {
                loadParams.onAdShow(type)
            }

            override fun onAdSkip() {
                loadParams.onAdSkip()
            }

            override fun onAdTimeOver() {
                loadParams.onAdTimeOver()
            }
        })
        loadParams.onViewCreated(splashAd.splashView, ThirdPartySplashData(splashAd), null)
    }
}
