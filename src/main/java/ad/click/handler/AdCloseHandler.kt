package ad.click.handler

import androidx.annotation.RestrictTo
import app.ad.event.DefaultInstance
import app.ad.event.notifyAdDismiss
import app.ad.event.notifyNoAdDataDismiss
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.common.CloseType
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem

/**
 * Closes an ad: the item is marked closed and the dismiss listeners hear it, with the item's
 * handler when there is one, else with the space id of the options.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdCloseHandler {

    fun handleClose(
        type: CloseType,
        ec: Boolean,
        fromView: Boolean,
        ad: Ad?,
        adItem: AdItem?,
        adOptions: AdOptions?
    ) {
        if (ad != null && adItem != null && adOptions != null) {
            val handler = AdItemHandler(ad, adItem, adOptions)
            handler.handleClose(type)
            DefaultInstance.notifyAdDismiss(handler, type)
        } else {
            DefaultInstance.notifyNoAdDataDismiss(adOptions?.adIdLong ?: 0L, type)
        }
    }
}
