/*
 * Requests a single banner-type native ad from the Toutiao SDK for one slot and image size, and
 * reports the outcome through a LoadCallback. A successful response is wrapped in a
 * NativeAdWrapper, and its parsed adInfo is passed along. SDK errors and empty responses both go
 * to onLoadFailed with a string error code.
 */
package app.ad.nativead

import app.ad.toutiao.ToutiaoAds.ToutiaoConfig
import app.ad.load.LoadCallback
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeAd

class NativeAdLoader {

    fun loadNativeAd(
        appId: String,
        slotId: String,
        width: Int,
        height: Int,
        callback: LoadCallback<NativeAdWrapper>
    ) {
        val adSlot = AdSlot.Builder().setCodeId(slotId)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(width, height)
            .setNativeAdType(AdSlot.TYPE_BANNER)
            .setAdCount(1)
            .build()

        val ttAdManager = ToutiaoConfig.createAdNative(appId)
        ttAdManager?.loadNativeAd(
            adSlot,
            object : TTAdNative.NativeAdListener {

                override fun onError(errorCode: Int, message: String) {
                    callback.onLoadFailed(RuntimeException(message), errorCode.toString())
                }

                override fun onNativeAdLoad(nativeAds: List<TTNativeAd>?) {
                    // A null list and an empty list are both treated as failures with code "-1",
                    // so an answered request always ends in exactly one of onLoaded or
                    // onLoadFailed.
                    if (nativeAds == null || nativeAds.isEmpty()) {
                        callback.onLoadFailed(RuntimeException("Empty ad response"), "-1")
                        return
                    }

                    // Only the first ad is used, which matches the setAdCount(1) request above.
                    val adData = NativeAdWrapper(nativeAds[0])
                    callback.onLoaded(adData, adData.adInfo)
                }
            }
        )
    }
}
