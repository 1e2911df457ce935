package cn.callalin.android.sdk.priv.item.dialog

import androidx.annotation.RestrictTo
import app.ad.cleanup.AdViewBinding
import app.ad.display.AdContextHolder
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdView

/**
 * Makes the views of a dialog ad (AdDisplayController): the ad view, made in the context of the
 * page it shows on, and its binding, which shows the ad view itself as the dialog's content.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class DialogLayoutFactory {

    fun createAdView(holder: AdContextHolder): AdView {
        return AdView(holder.context)
    }

    fun createDialogBinding(adItemHandlers: List<AdItemHandler>, adView: AdView, holder: AdContextHolder): AdViewBinding {
        return AdViewBinding(null, adView, null)
    }

    companion object {
        @JvmField
        val instance = DialogLayoutFactory()
    }
}
