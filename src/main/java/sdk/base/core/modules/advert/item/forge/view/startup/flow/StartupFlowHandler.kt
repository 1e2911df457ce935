package sdk.base.core.modules.advert.item.forge.view.startup.flow

import androidx.annotation.RestrictTo
import ad.third.loader.baidu.BaiduBannerLoader
import advert.data.params.AdRequestParams
import advert.load.AbstractAdItemProcessor
import advert.load.ReforgeResult
import app.ad.wrap.AdItemBuilder
import app.advert.startup.flow.FlowToBannerConfig
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.logic.common.ReforgeType

/**
 * Turns a Baidu start-up flow item into a banner item: the feed ad is loaded synchronously and its
 * title, image and icon go into the title3, image2 and icon2 slots of a copy of the item.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class StartupFlowHandler : AbstractAdItemProcessor<FlowToBannerConfig>() {

    override fun createModel(params: AdRequestParams, ad: Ad, adItem: AdItem): FlowToBannerConfig {
        return FlowToBannerConfig(adItem)
    }

    override fun build(
        params: AdRequestParams,
        ad: Ad,
        adItem: AdItem,
        config: FlowToBannerConfig
    ): ReforgeResult {
        val result = BaiduBannerLoader().loadSyn(params.adOptions, ad, adItem, config, null, params)
        val builder = AdItemBuilder(adItem)
        builder.setTitle3(result.data.title)
        builder.setImage2(result.data.imageUrl)
        builder.setIcon2(result.data.iconUrl)
        return ReforgeResult(builder.build(), ReforgeType.HANDLED)
    }
}
