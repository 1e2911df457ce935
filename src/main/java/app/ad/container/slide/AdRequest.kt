package app.ad.container.slide

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.RestrictTo
import advert.load.BuildModel
import cn.callalin.android.sdk.advert.ad.AdOptions

/**
 * What a container is built from: the ad view's context and id, its options, the built model (null
 * while only the default image shows), the measured size, whether the items loop and whether the ad
 * prefers a dialog. The container setups may turn looping off before the container is built.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdRequest(
    val context: Context,
    val adViewInnerId: Long,
    val adOptions: AdOptions?,
    var buildModel: BuildModel?,
    val measureWidth: Int,
    val measuredHeight: Int,
    var isLoop: Boolean,
    val preferDialog: Boolean,
    val layoutParams: ViewGroup.LayoutParams?
) {
    val adOption: AdOptions?
        get() = adOptions

    /** Whether the looping (forever) pager is built. */
    val loopForever: Boolean
        get() = isLoop

    val layoutSpec: ViewGroup.LayoutParams?
        get() = layoutParams

    val isPreferDialog: Boolean
        get() = preferDialog
}
