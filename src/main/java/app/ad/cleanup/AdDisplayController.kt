/*
 * Wraps one ad load for dialog-style display: it builds an ad view, hides it when asked, and hands
 * that view with the ad to a load service. loadAd stores the caller's listener and starts an async
 * load that reports to a private callback. On success the callback shows a dialog before
 * forwarding the event to the stored listener. Dismiss and leave-app events reach the listener
 * only when it is an AdCloseListener.
 */
package app.ad.cleanup

import android.view.View
import androidx.annotation.RestrictTo
import ad.facade.AdCallback
import ad.facade.AdCloseListener
import ad.facade.AdLoadListener
import app.ad.display.AdContextHolder
import advert.data.params.AdRequestParams
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.priv.item.common.CommonAdLoadService
import cn.callalin.android.sdk.priv.item.dialog.AdDialogManager
import cn.callalin.android.sdk.priv.item.dialog.DialogLayoutFactory

@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdDisplayController(ad: Ad?, private val displayContext: AdContextHolder, hidden: Boolean) {

    val adView: AdView = DialogLayoutFactory.instance.createAdView(displayContext)
    private val loadService: CommonAdLoadService
    /**
     * Each loadAd call replaces this, so events from an earlier load that is still running go to
     * the newest listener.
     */
    private var listener: AdLoadListener? = null
        set(value){
            field = value
        }

    private val callback = object : AdCallback {

        override fun onAdDismiss() {
            val l = listener
            if (l is AdCloseListener) l.onAdDismiss()
        }

        override fun onAdLoaded(adItemHandlers: List<AdItemHandler>) {
            val dialogBinding = DialogLayoutFactory.instance.createDialogBinding(adItemHandlers, adView, displayContext)
            // Only the first handler's ad is used, and an empty handler list makes first() throw
            // NoSuchElementException.
            dialogBinding.listener?.invoke(adItemHandlers.first().ad)

            AdDialogManager.instance.triggerShowDialog(adItemHandlers.first().ad, dialogBinding, displayContext)
            listener?.onAdLoaded(adItemHandlers)
        }

        override fun onLeaveApp() {
            val l = listener
            if (l is AdCloseListener) l.onLeaveApp()
        }

        override fun onReceiveError(error: Throwable?) {
            adView.handleLoadError()
            listener?.onReceiveError(error)
        }
    }

    init {
        adView.setVisibility(if (hidden) View.GONE else View.VISIBLE)
        loadService = CommonAdLoadService(ad, adView)
    }

    fun <T : AdCallback> loadAd(params: AdRequestParams, listener: T?) {
        this.listener = listener
        params.setFromCache(true)
        loadService.loadAsync(params, callback)
    }
}
