/*
 * Loads a third-party image banner view for view-flow slots and adapts it to the loader base
 * class. doLoad sizes the request from the ad options and starts a ThirdAdLoader. ImageAdCallback
 * bridges that loader's callbacks to the LoadCallback and attaches the caller's ThirdLoadListener
 * to the loaded view. buildResult wraps the finished load result in an ImageAdHolder for the
 * view-flow side.
 */
package app.advert.view.flow

import android.view.View
import androidx.annotation.RestrictTo
import ad.flow.adapter.ImageTextUIConfig
import advert.data.params.AdRequestParams
import advert.toutiao.ToutiaoConfig
import ad.sdk.banner.TencentBannerView
import ad.sdk.banner.ThirdAdListener
import ad.sdk.banner.ThirdAdLoader
import app.sdk.lib.advert.impl.platform.tencent.ThirdLoadListener
import ad.third.loader.ThirdLoaderBase
import ad.third.preload.ThirdViewCallback
import advert.result.AdDataLoadResult
import app.ad.load.LoadCallback
import app.ad.log.AdLogger
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem

@RestrictTo(RestrictTo.Scope.LIBRARY)
class ImageAdLoader : ThirdLoaderBase<TencentBannerView, ViewFlowConfig, ThirdLoadListener>() {

    override fun doLoad(
            adOptions: AdOptions,
            ad: Ad,
            adItem: AdItem,
            config: ViewFlowConfig,
            l: ThirdLoadListener?,
            loadCallback: LoadCallback<TencentBannerView>,
            adRequestParams: AdRequestParams?
    ) {
        // The requested width and height come from the image-text UI config for these options and
        // are logged before the request is sent.
        val imageSize = ImageTextUIConfig.getImageSize(adOptions)
        val logger = AdLogger.create()
        logger.tag(ToutiaoConfig.tag())
        logger.msg("load ad with:${imageSize.width}x${imageSize.height}")
        logger.log()
        val loader = ThirdAdLoader()
        // appId and posId must be set in the config; a null value throws NullPointerException
        // through !! before any request is made.
        loader.load(
                config.appId!!,
                config.posId!!,
                imageSize.width,
                imageSize.height,
                ImageAdCallback(
                        l,
                        loadCallback
                )
        )
    }

    override fun buildResult(data: AdDataLoadResult<TencentBannerView>): ThirdViewCallback =
            ImageAdHolder(data)

    class ImageAdHolder(val data: AdDataLoadResult<TencentBannerView>) : ThirdViewCallback() {
        /** The load result, as the view-flow adapter reads it. */
        val loadResult: AdDataLoadResult<TencentBannerView>
            get() = data

        override fun onAttach(rootView: View) {
        }

        override fun onDetach(rootView: View) {
        }

        override fun clickView(view: View) {
        }

        override fun exposeView(view: View) {
        }
    }

    class ImageAdCallback(
            private val listener: ThirdLoadListener?,
            private val loadCallback: LoadCallback<TencentBannerView>
    ) : ThirdAdListener {

        override fun onAdLoaded(data: TencentBannerView) {
            // The listener is attached before onSuccess, so it is already in place when the caller
            // receives the view; the view's extra goes along as the second argument.
            data.setLoadListener(listener)
            loadCallback.onSuccess(data, data.extra)
        }

        override fun onAdError(e: Exception, message: String?) {
            // Errors are forwarded unchanged, and the ThirdLoadListener is not told of them.
            loadCallback.onError(e, message)
        }
    }
}
