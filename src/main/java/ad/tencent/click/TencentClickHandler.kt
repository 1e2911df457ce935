package ad.tencent.click

import androidx.annotation.RestrictTo
import ad.facade.AdCloseListener
import app.sdk.lib.advert.impl.reforge.third.tencent.view.SplashCloseHelper
import cn.callalin.android.sdk.priv.tencent.TencentClickType

/**
 * Closes a Tencent splash after a click on it. Tencent's SDK opens the clicked ad itself, away
 * from the app, so the listener hears onLeaveApp first and the dismiss/close follow.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class TencentClickHandler(
        private val listener: AdCloseListener?
) {
    /**
     * ERROR (the click's type could not be told) closes the same way.
     */
    fun handleClick(clickType: TencentClickType) {
        SplashCloseHelper(listener).close(false)
    }
}
