/*
 * Requests a banner through a TencentBannerRequester bound to the given TencentBanner20View and
 * turns the listener events into load results and ad statistics. doLoad wraps the ad, item and
 * options in an AdItemHandler and passes it, with the load callback, to a private adapter that the
 * requester calls back. Load success and load error go to the LoadCallback. Exposure, click and
 * close go to the handler, and the overlay and leave-application events are ignored.
 */
package ad.item.tencent.banner

import app.advert.core.AdClickListener
import advert.data.params.AdRequestParams
import app.ad.load.LoadCallback
import app.ad.log.AdLogger as LogBuilder
import sdk.third.tencent.banner.BannerFlowParser
import sdk.third.tencent.banner.TencentBannerListener
import sdk.third.tencent.banner.TencentBannerRequester
import androidx.annotation.RestrictTo
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.item.third.load.ThirdLoader
import cn.callalin.android.sdk.priv.tencent.banner.TencentBanner20View

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class TencentBannerLoader(adItem: AdItem, val banner: TencentBanner20View) :
    ThirdLoader<BannerFlowParser, TencentImageConfig, Void>() {

    /**
     * Built once per loader in init, so every doLoad call on one instance goes through the same
     * requester and banner view.
     */
    private val bannerLoader: TencentBannerRequester

    init {
        this.bannerLoader = TencentBannerRequester(banner)
    }

    override fun doLoad(
        adOptions: AdOptions,
        ad: Ad,
        adItem: AdItem,
        config: TencentImageConfig,
        extra: Void?,
        loadCallback: LoadCallback<BannerFlowParser>,
        params: AdRequestParams?
    ) {
        val handler = AdItemHandler(ad, adItem, adOptions)
        // Both ids are asserted non-null, so a config without appId or posId throws before any
        // request is made.
        this.bannerLoader.requestBanner(
            config.appId!!,
            config.posId!!,
            TencentBannerCallbackAdapter(loadCallback, handler)
        )
    }

    private class TencentBannerCallbackAdapter(
        private val loadCallback: LoadCallback<BannerFlowParser>,
        private val handler: AdItemHandler
    ) : TencentBannerListener {

        override fun onBannerLoaded(parser: BannerFlowParser, adClickListener: AdClickListener?) {
            loadCallback.onLoadSuccess(parser, adClickListener)
        }

        override fun onADCloseOverlay() {
            // do nothing
        }

        override fun onADClicked() {
            handler.fireClickStatistic()
        }

        /**
         * A close is passed to the handler with both flags false and is then logged under the
         * banner20 tag.
         */
        override fun onADClosed() {
            handler.handleClose(false, false)
            val builder = LogBuilder.create()
            builder.tag("banner20")
            builder.message("close ad without interceptor")
            builder.log()
        }

        override fun onADExposure() {
            handler.fireViewStatistic()
        }

        override fun onADLeftApplication() {
            // do nothing
        }

        override fun onADOpenOverlay() {
            // do nothing
        }

        override fun onBannerError(e: Exception, message: String?) {
            loadCallback.onLoadFailure(e, message)
        }
    }
}
