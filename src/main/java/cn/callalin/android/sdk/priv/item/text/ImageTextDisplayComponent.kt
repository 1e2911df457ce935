package cn.callalin.android.sdk.priv.item.text

import android.view.View
import android.widget.TextView
import androidx.annotation.RestrictTo
import app.ad.display.DisplayParam
import app.core.util.StringUtils
import app.lib.android.advert.impl.item.display.renderer.AdViewRenderer
import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.advert.view.AdImageView

/**
 * An image-text ad: the item's first image, its title, its subtitle (hidden when empty) and its
 * label (hidden when empty).
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
open class ImageTextDisplayComponent(param: DisplayParam) : AdViewRenderer(param) {

    private var imageView: AdImageView? = null

    /** The view the label goes in. */
    protected open fun labelViewId(): Int = R.id.ad_tag

    override fun init() {
        imageView = param.view.findViewById(R.id.imageView)
        imageView?.setOneShoot(param.adOptions.isGifOneShoot)
        imageView?.loadImage(param.adItem?.itemImageUrl)

        param.view.findViewById<TextView>(R.id.title)?.text = adItemHandler?.contentTitle
        showOrHide(param.view.findViewById(R.id.subtitle), adItemHandler?.subTitleValue)
        showOrHide(param.view.findViewById(labelViewId()), adItemHandler?.label)
    }

    private fun showOrHide(view: TextView?, text: String?) {
        view ?: return
        if (StringUtils.isEmpty(text)) {
            view.text = ""
            view.visibility = View.GONE
        } else {
            view.text = text
            view.visibility = View.VISIBLE
        }
    }

    override fun release() {
        super.release()
        if (!param.isCalcMode) {
            imageView?.release()
        }
    }
}
