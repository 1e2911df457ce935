package cn.callalin.android.sdk.priv.item.dialog

import androidx.annotation.RestrictTo
import app.ad.display.DisplayParam
import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.priv.item.text.ImageTextDisplayComponent

/**
 * The inside of an image-text dialog ad: image, title, subtitle, and the label in the dialog's
 * label view.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdItemDialogImageTextInner(param: DisplayParam) : ImageTextDisplayComponent(param) {

    override fun labelViewId(): Int = R.id.dialogLabel
}
