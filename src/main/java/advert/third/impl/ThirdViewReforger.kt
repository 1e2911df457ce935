package advert.third.impl

import androidx.annotation.RestrictTo
import app.ad.display.AdItemCreateRequest
import app.ad.viewutil.ViewUtils
import app.advert.layout.reforge.ReforgeHandler
import app.advert.layout.reforge.ReforgeResult
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.advert.view.AdItemView
import cn.callalin.android.sdk.priv.item.third.load.ThirdDataPool
import cn.callalin.android.sdk.priv.logic.common.ReforgeType

/**
 * Shows a template item's view: the template ad that StatisticAdReforger loaded into the
 * third-party pool takes the place of the item view's content. Without one, the view is left as it
 * is.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class ThirdViewReforger : ReforgeHandler<TemplateThirdConfig>() {

    override fun prepare(originView: AdItemView, request: AdItemCreateRequest, adItem: AdItem): TemplateThirdConfig {
        return TemplateThirdConfig(adItem)
    }

    override fun buildResult(
        originView: AdItemView,
        request: AdItemCreateRequest,
        adItem: AdItem,
        itemData: TemplateThirdConfig
    ): ReforgeResult {
        val binder = ThirdDataPool.getData(adItem) as? TemplateAdViewBinder
            ?: return ReforgeResult(originView, ReforgeType.IGNORE)
        ViewUtils.replaceContent(originView, binder.data.view)
        return ReforgeResult(originView, ReforgeType.HANDLED)
    }
}
