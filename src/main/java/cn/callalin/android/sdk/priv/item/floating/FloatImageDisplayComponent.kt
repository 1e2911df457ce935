package cn.callalin.android.sdk.priv.item.floating

import androidx.annotation.RestrictTo
import app.ad.display.DisplayParam
import cn.callalin.android.sdk.priv.item.banner.BannerImageDisplayComponent

/**
 * A floating image ad: the item's image in the floating layout, whose close view its config names.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class FloatImageDisplayComponent(param: DisplayParam) : BannerImageDisplayComponent(param)
