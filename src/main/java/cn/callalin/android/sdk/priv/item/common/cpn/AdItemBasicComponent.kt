package cn.callalin.android.sdk.priv.item.common.cpn

import androidx.annotation.RestrictTo
import app.ad.display.DisplayParam
import app.lib.android.advert.impl.item.display.renderer.AdViewRenderer
import cn.callalin.android.sdk.advert.view.AdItemView

/**
 * The part every ad item has: its item view learns its handler, options and ad view.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdItemBasicComponent(param: DisplayParam) : AdViewRenderer(param) {
    override fun init() {
        val itemView = param.view as? AdItemView ?: return
        itemView.adItemHandlers = adItemHandler
        itemView.adOptions = param.adOptions
        itemView.adViewInnerId = param.adViewInnerId
    }
}
