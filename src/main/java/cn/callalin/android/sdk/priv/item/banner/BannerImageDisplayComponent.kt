package cn.callalin.android.sdk.priv.item.banner

import androidx.annotation.RestrictTo
import app.ad.display.DisplayParam
import app.lib.android.advert.impl.item.display.renderer.AdViewRenderer
import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.advert.view.AdImageView

/**
 * An image ad: the item's image (its content image, else the first of its images) fills the view.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
open class BannerImageDisplayComponent(param: DisplayParam) : AdViewRenderer(param) {

    private var imageView: AdImageView? = null

    override fun init() {
        imageView = param.view.findViewById(R.id.imageView)
        imageView?.setOneShoot(param.adOptions.isGifOneShoot)
        imageView?.loadImage(param.adItem?.itemImageUrl)
    }

    override fun release() {
        super.release()
        // In calc mode no image was shown for real, so none is released.
        if (!param.isCalcMode) {
            imageView?.release()
        }
    }
}
