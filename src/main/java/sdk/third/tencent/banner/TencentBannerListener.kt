package sdk.third.tencent.banner

import app.advert.core.AdClickListener

/**
 * Hears a requested Tencent banner: loaded (with its parsed data) or failed, and what the user
 * does with it.
 */
interface TencentBannerListener {
    fun onBannerLoaded(parser: BannerFlowParser, adClickListener: AdClickListener?)

    fun onBannerError(e: Exception, message: String?)

    fun onADExposure()

    fun onADClicked()

    fun onADClosed()

    fun onADLeftApplication()

    fun onADOpenOverlay()

    fun onADCloseOverlay()
}
