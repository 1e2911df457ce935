/*
 * Loads a banner-style ad through ThirdAdLoader and wraps the loaded view in a result object.
 * doLoad reads the image size from the ad options, logs it, and requests the ad with the config's
 * appId and posId at that size. The listener passes success, with the view's own key, or an error
 * straight to the load callback. buildResult then wraps the finished load result in a ThirdAdView.
 */
package ad.third.config

import ad.flow.adapter.ImageTextUIConfig
import ad.third.loader.ThirdLoaderBase
import ad.third.preload.ThirdViewCallback
import advert.data.params.AdRequestParams
import android.view.View
import androidx.annotation.RestrictTo
import advert.result.AdDataLoadResult
import app.ad.load.LoadCallback
import advert.toutiao.ToutiaoConfig
import ad.sdk.banner.ThirdAdListener
import ad.sdk.banner.ThirdAdLoader
import ad.sdk.banner.TencentBannerView
import app.ad.log.AdLogger
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem

@RestrictTo(RestrictTo.Scope.LIBRARY)
class ThirdConfigLoader
    : ThirdLoaderBase<TencentBannerView, ToutiaoMultiImageItem, Void?>() {

    override fun doLoad(adOptions: AdOptions,
                      ad: Ad,
                      adItem: AdItem,
                      config: ToutiaoMultiImageItem,
                      extra: Void?,
                      loadCallback: LoadCallback<TencentBannerView>,
                      adLoadParams: AdRequestParams?) {
        // The requested width and height come from ImageTextUIConfig for these options, so the
        // loaded view matches the image-text layout size.
        val imageSize = ImageTextUIConfig.imageSize(adOptions)

        val logger = AdLogger.newLogger()
        logger.tag = ToutiaoConfig.tag()
        logger.logI("load ad with:${imageSize.width}x${imageSize.height}")
        logger.flush()

        val loader = ThirdAdLoader()

        // Both ids are asserted non-null with `!!`, so a config missing either one throws
        // NullPointerException before any request is made.
        loader.load(config.appId()!!,
                    config.posId()!!,
                    imageSize.width,
                    imageSize.height,
                    object : ThirdAdListener {
                        override fun onLoaded(data: TencentBannerView) {
                            // The callback receives the view together with the key the view
                            // reports for itself.
                            loadCallback.onSuccess(data, data.key())
                        }

                        override fun onError(ex: Exception, message: String?) {
                            loadCallback.onError(ex, message)
                        }
                    })
    }

    // Keeps the same load result instance inside the returned ThirdAdView rather than building a
    // new one.
    override fun buildResult(data: AdDataLoadResult<TencentBannerView>): ThirdViewCallback {
        return ThirdAdView(data)
    }

    class ThirdAdView(val thirdData: AdDataLoadResult<TencentBannerView>) : ThirdViewCallback() {

        /** The load result, as the banner renderer reads it. */
        val data: AdDataLoadResult<TencentBannerView>
            get() = thirdData

        override fun exposeView(view: View) {
            //TODO expose
        }

        override fun clickView(view: View) {
            //TODO click
        }
    }
}
