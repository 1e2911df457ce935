package advert.third.impl

import androidx.annotation.RestrictTo
import advert.data.params.AdRequestParams
import advert.load.AbstractAdItemProcessor
import advert.load.ReforgeResult
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.logic.common.ReforgeType

/**
 * Takes the template items of the image type: the network renders them itself, so the item keeps
 * its data; the template ad is loaded synchronously, and the loader leaves it in the third-party
 * pool for the item's view to bind.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class StatisticAdReforger : AbstractAdItemProcessor<TemplateThirdConfig>() {

    override fun createModel(params: AdRequestParams, ad: Ad, adItem: AdItem): TemplateThirdConfig {
        return TemplateThirdConfig(adItem)
    }

    override fun build(
        params: AdRequestParams,
        ad: Ad,
        adItem: AdItem,
        config: TemplateThirdConfig
    ): ReforgeResult {
        TemplateThirdLoader().loadSyn(params.adOptions, ad, adItem, config, null, params)
        return ReforgeResult(adItem, ReforgeType.HANDLED)
    }
}
