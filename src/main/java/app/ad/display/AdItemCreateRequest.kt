/*
 * Carries the settings needed to create an ad item, copied field by field from an AdRequest. The
 * factory builds an instance through the secondary constructor. It then replaces the copied
 * options with a converted copy and assigns the build model from the request again.
 */
package app.ad.display

import android.content.Context
import advert.load.BuildModel
import androidx.annotation.RestrictTo
import app.ad.container.slide.AdRequest
import app.option.AdOptionsCopier
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad

@RestrictTo(RestrictTo.Scope.LIBRARY)
data class AdItemCreateRequest(
    var adOptions: AdOptions?,
    var measureWidth: Int,
    var measuredHeight: Int,
    val adViewInnerId: Long,
    val context: Context,
    var buildModel: BuildModel?,
    val preferDialog: Boolean
) {

    /**
     * Copies each field of the request unchanged, in the same order as the primary constructor.
     */
    constructor(req: AdRequest) : this(
        req.adOptions,
        req.measureWidth,
        req.measuredHeight,
        req.adViewInnerId,
        req.context,
        req.buildModel,
        req.preferDialog
    )

    /**
     * Returns the same value as preferDialog, under an is-prefixed name.
     */
    val isPreferDialog: Boolean
        get() = preferDialog

    companion object AdItemCreateRequestFactory {
        fun create(request: AdRequest): app.ad.display.AdItemCreateRequest {
            val cRequest = AdItemCreateRequest(request)
            val ad = Ad()
            ad.id = request.adOptions?.adId ?: 0
            // Overwrites the options reference the constructor copied with the result of
            // AdOptionsCopier.convert.
            cRequest.adOptions = AdOptionsCopier.convert(request.adOptions)
            cRequest.buildModel = request.buildModel
            return cRequest
        }
    }

}
