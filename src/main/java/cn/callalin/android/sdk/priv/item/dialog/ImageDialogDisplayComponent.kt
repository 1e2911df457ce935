package cn.callalin.android.sdk.priv.item.dialog

import androidx.annotation.RestrictTo
import app.ad.display.DisplayParam
import cn.callalin.android.sdk.priv.item.banner.BannerImageDisplayComponent

/**
 * An image dialog ad: the item's image in the dialog layout, whose close view its config names.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class ImageDialogDisplayComponent(param: DisplayParam) : BannerImageDisplayComponent(param)
