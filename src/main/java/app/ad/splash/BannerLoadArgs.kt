package app.ad.splash

import cn.callalin.android.sdk.priv.tencent.TencentClickType

/**
 * Hears what a splash banner does once shown: shown, skipped, timed out, clicked. The splash
 * controller reports under its own names, which lead to the same callbacks.
 */
interface BannerLoadArgs {

    fun onShow()

    fun onSkip()

    fun onTimeout()

    fun onClick(clickType: TencentClickType)

    fun onAdPresent() = onShow()

    fun onTimeOver() = onTimeout()

    fun onAdClicked(clickType: TencentClickType) = onClick(clickType)
}
