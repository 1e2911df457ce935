package cn.callalin.android.sdk.priv.item.common.cpn

import androidx.annotation.RestrictTo
import app.ad.display.DisplayParam
import app.lib.android.advert.impl.item.display.renderer.AdViewRenderer

/**
 * Reports each click on a shown ad item (not on one only measured).
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdItemClickTrackComponent(param: DisplayParam) : AdViewRenderer(param) {
    override fun onClick() {
        if (param.isCalcMode) {
            return
        }
        adItemHandler?.fireClickStatistic()
    }
}
