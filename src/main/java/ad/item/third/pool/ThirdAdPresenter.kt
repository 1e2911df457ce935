/*
 * Loads a banner through BannerLoader for a pool item and returns a view callback that does
 * nothing. doLoad passes the config's appId and posId, the optional AdEventListener extra and the
 * load callback straight to a new BannerLoader. buildResult ignores the loaded data.
 */
package ad.item.third.pool

import android.view.View
import advert.data.params.AdRequestParams
import app.ad.banner.AdEventListener
import app.ad.banner.AdListenerHolder
import app.ad.banner.BannerLoader
import advert.result.AdDataLoadResult
import app.ad.load.LoadCallback
import ad.third.loader.ThirdLoaderBase
import ad.third.preload.ThirdViewCallback
import androidx.annotation.RestrictTo
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem

@RestrictTo(RestrictTo.Scope.LIBRARY)
class ThirdAdPresenter : ThirdLoaderBase<AdListenerHolder, BaiduMultiImageConfig, AdEventListener>() {

    override fun doLoad(
        adOptions: AdOptions,
        ad: Ad,
        adItem: AdItem,
        config: BaiduMultiImageConfig,
        extra: AdEventListener?,
        loadCallback: LoadCallback<AdListenerHolder>,
        params: AdRequestParams?
    ) {
        val bannerLoader = BannerLoader()
        // A fresh BannerLoader is made on each call, and a null appId or posId throws here before
        // loading starts.
        bannerLoader.loadBanner(config.appId!!, config.posId!!, extra, loadCallback)
    }

    override fun buildResult(data: AdDataLoadResult<AdListenerHolder>): ThirdViewCallback {
        return EmptyAdViewHolder()
    }

    /**
     * Exposure and click on the given view are both ignored, so this presenter reports no view
     * events itself.
     */
    internal class EmptyAdViewHolder : ThirdViewCallback() {

        override fun exposeView(view: View) {
            // do nothing
        }

        override fun clickView(view: View) {
            // do nothing
        }
    }
}
