package cn.callalin.android.sdk.priv.item.dialog

import android.view.View
import android.widget.TextView
import androidx.annotation.RestrictTo
import app.ad.display.DisplayParam
import app.core.util.StringUtils
import app.lib.android.advert.impl.item.display.renderer.AdViewRenderer
import cn.callalin.android.advert_sdk.R

/**
 * A text dialog ad: the item's title and its subtitle (hidden when empty).
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class TextDialogDisplayComponent(param: DisplayParam) : AdViewRenderer(param) {

    override fun init() {
        param.view.findViewById<TextView>(R.id.title)?.text = adItemHandler?.contentTitle
        param.view.findViewById<TextView>(R.id.subtitle)?.apply {
            val subTitle = adItemHandler?.subTitleValue
            text = subTitle ?: ""
            visibility = if (StringUtils.isEmpty(subTitle)) View.GONE else View.VISIBLE
        }
    }
}
