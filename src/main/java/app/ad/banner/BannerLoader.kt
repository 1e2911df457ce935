/*
 * Builds a banner from the given app and placement ids and routes its listener events to the
 * caller. Success goes to the load callback only when the banner is shown, not when it becomes
 * ready. A failure goes to the same callback as a RuntimeException carrying the reason. Close and
 * click events go to the optional event listener.
 */
package app.ad.banner

import app.ad.core.AppComponents
import app.ad.load.LoadCallback
import com.handsgo.jiakao.android.SkyDexBanner
import com.handsgo.jiakao.android.SkyDexBannerListener

class BannerLoader {

    fun loadBanner(
        appId: String,
        placeId: String,
        adEventListener: AdEventListener?,
        loadCallback: LoadCallback<AdListenerHolder>
    ) {
        val banner = SkyDexBanner(AppComponents.getContext(), appId, placeId)
        banner.setListener(object : SkyDexBannerListener {
            // Readiness is ignored on purpose: the caller hears nothing until onAdShow.
            override fun onAdReady() {

            }

            override fun onAdFailed(reason: String) {
                // There is no listener to hand back on failure, so the second argument is null.
                loadCallback.onError(RuntimeException(reason), null)
            }

            override fun onAdShow() {
                val holder = AdListenerHolder(banner)
                loadCallback.onSuccess(holder, holder.getListener())
            }

            override fun onAdClose() {
                adEventListener?.onAdClose()
            }

            override fun onAdClick() {
                adEventListener?.onAdClick()
            }

        })
    }
}
