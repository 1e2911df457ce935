/*
 * Swaps the content of an ad item view for a banner view that TencentBanner20ViewHolderManager
 * hands out for the item, as a ReforgeHandler step. prepare builds a TencentImageConfig from the
 * item. buildResult then picks the view to replace by ad style and always reports the item as
 * HANDLED.
 */
package ad.item.tencent.banner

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
import cn.callalin.android.sdk.priv.item.third.banner.tencent.TencentBanner20ViewHolderManager
import cn.callalin.android.sdk.priv.logic.common.ReforgeType
import cn.callalin.android.sdk.priv.tencent.banner.TencentBanner20View

@RestrictTo(RestrictTo.Scope.LIBRARY)
class TencentBannerItemProcessor : ReforgeHandler<TencentImageConfig>() {

    override fun prepare(originView: AdItemView, request: AdItemCreateRequest, adItem: AdItem): TencentImageConfig {
        return TencentImageConfig(adItem)
    }

    override fun buildResult(
        originView: AdItemView,
        request: AdItemCreateRequest,
        adItem: AdItem,
        config: TencentImageConfig
    ): ReforgeResult {
        // Unlike the third-party pool processor this path always ends HANDLED; a null banner from
        // takeBanner leaves the view's content as it is.
        val banner: TencentBanner20View? = TencentBanner20ViewHolderManager.takeBanner(adItem)
        // For the IMAGE_TEXT_LABEL_CLOSE style, only the child with id container is replaced, so
        // the rest of that layout stays in place. The cast throws if no view with that id is
        // found.
        if (request.adOptions?.style == AdOptions.Style.IMAGE_TEXT_LABEL_CLOSE) {
            ViewUtils.replaceContent(originView.findViewById<View>(R.id.container) as ViewGroup, banner)
        } else {
            ViewUtils.replaceContent(originView, banner)
        }
        return ReforgeResult(originView, ReforgeType.HANDLED)
    }
}
