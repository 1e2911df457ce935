/*
 * Puts a view held in ThirdDataPool for the given item into the ad item view, as a ReforgeHandler
 * step. prepare builds a BaiduMultiImageConfig from the item. buildResult looks up the bound view,
 * replaces content only when one exists, and reports the outcome.
 */
package ad.item.third.pool

import android.view.View
import android.view.ViewGroup
import androidx.annotation.RestrictTo
import app.advert.layout.reforge.ReforgeHandler
import app.advert.layout.reforge.ReforgeResult
import app.ad.display.AdItemCreateRequest
import app.ad.viewutil.ViewUtils
import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.advert.view.AdItemView
import cn.callalin.android.sdk.priv.item.third.load.ThirdDataPool
import cn.callalin.android.sdk.priv.logic.common.ReforgeType

@RestrictTo(RestrictTo.Scope.LIBRARY)
class ThirdDataItemProcessor : ReforgeHandler<BaiduMultiImageConfig>() {

    override fun prepare(
        originView: AdItemView,
        request: AdItemCreateRequest,
        adItem: AdItem
    ): BaiduMultiImageConfig {
        return BaiduMultiImageConfig(adItem)
    }

    override fun buildResult(
        originView: AdItemView,
        request: AdItemCreateRequest,
        adItem: AdItem,
        config: BaiduMultiImageConfig
    ): ReforgeResult {
        val newView = ThirdDataPool.getBoundView(adItem)
        // With no pooled view, the origin view comes back untouched as IGNORE, unlike the Tencent
        // banner processor, which reports HANDLED in every case.
        if (null != newView) {
            // The IMAGE_TEXT_LABEL_CLOSE style keeps its outer layout and swaps only the container
            // child.
            if (request.adOptions?.style == AdOptions.Style.IMAGE_TEXT_LABEL_CLOSE) {
                ViewUtils.replaceContent(originView.findViewById<View>(R.id.container) as ViewGroup, newView)
            } else {
                ViewUtils.replaceContent(originView, newView)
            }
            return ReforgeResult(originView, ReforgeType.HANDLED)
        }
        return ReforgeResult(originView, ReforgeType.IGNORE)
    }

}
