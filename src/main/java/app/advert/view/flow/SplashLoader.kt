/*
 * Handles a splash ad item by loading it through ImageAdLoader and returning a new item that
 * carries the loaded title, icon and image. SplashLoadListener connects the loaded view's result
 * callback to SplashCloseHelper, so the request's listener learns how the splash ended.
 */
package app.advert.view.flow

import androidx.annotation.RestrictTo
import ad.facade.AdCloseListener
import advert.load.AbstractAdItemProcessor
import advert.load.ReforgeResult
import advert.data.params.AdRequestParams
import app.sdk.lib.advert.impl.platform.tencent.ThirdLoadListener
import app.ad.wrap.AdItemBuilder
import app.sdk.lib.advert.impl.reforge.third.tencent.view.SplashCloseHelper
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.logic.common.ReforgeType

@RestrictTo(RestrictTo.Scope.LIBRARY)
class SplashLoader : AbstractAdItemProcessor<ViewFlowConfig>() {

    override fun build(
            params: AdRequestParams,
            ad: Ad,
            adItem: AdItem,
            config: ViewFlowConfig
    ): ReforgeResult {
        val result = ImageAdLoader().loadSyn(
                params.adOptions,
                ad,
                adItem,
                config,
                SplashLoadListener(params),
                params
        )
        // Builds a new item from adItem with the loaded title, icon and image set on it; the
        // ReforgeResult carries that new item, not adItem.
        val reforgedAdItem = AdItemBuilder(adItem)
        reforgedAdItem.setTitle3(result.data.title)
        reforgedAdItem.setIcon2(result.data.icon)
        reforgedAdItem.setImage2(result.data.image)
        return ReforgeResult(reforgedAdItem.build(), ReforgeType.HANDLED)
    }

    override fun createModel(
            params: AdRequestParams,
            ad: Ad,
            adItem: AdItem
    ): ViewFlowConfig {
        return ViewFlowConfig(adItem)
    }

    class SplashLoadListener(val params: AdRequestParams) : ThirdLoadListener {
        override fun onResult(isToOpenAd: Boolean) {
            // The request listener is used only when it is an AdCloseListener; otherwise null is
            // passed and the helper notifies no one.
            SplashCloseHelper(params.listener as? AdCloseListener).close(isToOpenAd)
        }

    }
}
