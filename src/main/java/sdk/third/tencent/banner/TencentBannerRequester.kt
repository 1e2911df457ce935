package sdk.third.tencent.banner

import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import cn.callalin.android.sdk.priv.tencent.banner.TencentBanner20View

/**
 * Requests the Tencent banner shown in one banner view and passes its events on.
 */
internal class TencentBannerRequester(private val banner: TencentBanner20View) {

    fun requestBanner(appId: String, posId: String, listener: TencentBannerListener) {
        var bannerView: UnifiedBannerView? = null
        bannerView = banner.getBannerView(appId, posId, object : UnifiedBannerADListener {
            override fun onNoAD(error: AdError?) {
                listener.onBannerError(
                    RuntimeException("error code: ${error?.errorCode},error msg:${error?.errorMsg}"),
                    error?.errorCode?.toString()
                )
            }

            override fun onADReceive() {
                val parser = BannerFlowParser(bannerView!!)
                listener.onBannerLoaded(parser, parser.parsedData)
            }

            override fun onADExposure() {
                listener.onADExposure()
            }

            override fun onADClosed() {
                listener.onADClosed()
            }

            override fun onADClicked() {
                listener.onADClicked()
            }

            override fun onADLeftApplication() {
                listener.onADLeftApplication()
            }
        })
        if (bannerView == null) {
            listener.onBannerError(RuntimeException("invalid context for ad"), null)
            return
        }
        bannerView.loadAD()
    }
}
