package app.ad.thirdparty

import android.view.View
import app.advert.core.AdClickListener

/**
 * Hears a third-party splash once shown: its view to put on screen, shown, skipped, timed out,
 * clicked (with the network's click type).
 */
interface SplashLoadParams {
    fun onViewCreated(view: View, data: ThirdPartySplashData, clickListener: AdClickListener?)

    fun onAdShow(type: Int)

    fun onAdSkip()

    fun onAdTimeOver()

    fun onAdClicked(type: Int)
}
