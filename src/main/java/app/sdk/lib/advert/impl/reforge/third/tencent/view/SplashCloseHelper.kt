/*
 * Reports the end of a splash to a close listener, at once when the ad is being opened and after a
 * delay when the user leaves the app.
 */
package app.sdk.lib.advert.impl.reforge.third.tencent.view

import androidx.annotation.RestrictTo
import ad.facade.AdCloseCallback
import ad.facade.AdCloseListener
import app.core.util.ToastUtils
import cn.callalin.android.sdk.advert.ad.common.CloseType

@RestrictTo(RestrictTo.Scope.LIBRARY)
class SplashCloseHelper(
        private val listener: AdCloseListener?
) {
    fun close(isToOpenAd: Boolean) {
        if (isToOpenAd) {
            listener?.onAdDismiss()
            (listener as? AdCloseCallback)?.onAdClosed(CloseType.CLICK_AD_ITEM)
        } else {
            // onLeaveApp fires at once, while dismiss and close with CLICK_AD_ITEM follow 500 ms
            // later on the UI thread.
            listener?.onLeaveApp()
            // 离开应用后延迟关闭
            ToastUtils.delayOnUiThread(Runnable {
                listener?.onAdDismiss()
                (listener as? AdCloseCallback)?.onAdClosed(CloseType.CLICK_AD_ITEM)
            }, 500)
        }
    }
}
