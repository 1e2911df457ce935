package cn.callalin.android.sdk.priv.item.common.cpn

import androidx.annotation.RestrictTo
import app.ad.display.DisplayParam
import app.lib.android.advert.impl.item.display.renderer.AdViewRenderer

/**
 * Reports the view of an ad item once, when it first comes on a window (not for one only
 * measured).
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdItemViewTrackComponent(param: DisplayParam) : AdViewRenderer(param) {
    private var reported = false

    override fun onAttachedToWindow() {
        if (param.isCalcMode || reported) {
            return
        }
        reported = true
        adItemHandler?.fireViewStatistic()
    }
}
