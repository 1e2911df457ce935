/*
 * Renders a feed ad with one image, a label, a title and a description into an already inflated
 * view. init looks up the child views once, then fills them from the item's non-avatar image list
 * and from the adItemHandler text fields. While doing so it stores the image's width and height,
 * first from the item's image data and later from the decoded bitmap. onMeasured reads those two
 * fields to give the image view an exact height that keeps the image's aspect ratio at the given
 * width, so it only has an effect after updateUI has stored a nonzero height.
 */
package cn.callalin.android.sdk.priv.item.flow

import android.graphics.Bitmap
import android.view.View
import android.widget.TextView

import androidx.annotation.RestrictTo

import app.advert.core.AdSdk
import app.ad.display.DisplayParam
import adsdk.lib.android.advert.internal.item.image.listener.ImageLoadListener
import app.lib.android.advert.impl.item.display.renderer.AdViewRenderer
import app.ad.view.AdImageSize as AnswerBinder
import app.core.util.CollectionUtils
import app.core.util.StringUtils

import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.advert.view.AdImageView

/**
 * 信息流广告：图片、标签、标题与描述
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class FlowBBXDisplayComponent(param: DisplayParam) : AdViewRenderer(param) {

    private var adImageView: AdImageView? = null
    private var descriptionView: TextView? = null
    /**
     * Image height and width in pixels, zero until updateUI finds an image; while the height is
     * zero, onMeasured leaves the image view's size alone.
     */
    private var imageHeight: Int = 0
    private var imageWidth: Int = 0
    private var labelView: TextView? = null
    private var titleView: TextView? = null

    private fun findViews() {
        titleView = param.view.findViewById(R.id.title)
        adImageView = param.view.findViewById(R.id.adImageView)
        labelView = param.view.findViewById(R.id.label)
        descriptionView = param.view.findViewById(R.id.description)
    }

    private fun updateUI() {
        val allImagesNoAvatar = param.adItem?.adItemLogicModel?.allImagesNoAvatar
        // The image view is shown only when the item has at least one non-avatar image; otherwise
        // GONE removes it from the layout.
        if (CollectionUtils.isNotEmpty(allImagesNoAvatar)) {
            val firstImage = adItemHandler?.firstImage
            // The size from the item's image data is stored before loading starts, so onMeasured
            // can size the view before the bitmap arrives.
            if (firstImage != null && firstImage.isValid()) {
                imageWidth = firstImage.width
                imageHeight = firstImage.height
                adImageView?.setAdItemImage(firstImage)
            }
            adImageView?.setOneShoot(param.adOptions.isGifOneShoot())
            // Always loads the first non-avatar image; on success the listener replaces the stored
            // size with the decoded bitmap's size, and on failure the earlier values stay.
            AdSdk.imageLoader.displayImageWithListener(allImagesNoAvatar!![0].image, adImageView,
                    object : ImageLoadListener {
                        override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {
                            imageWidth = loadedImage.width
                            imageHeight = loadedImage.height
                        }

                        override fun onLoadingFailed(imageUri: String, view: View) {

                        }
                    }
            )
            adImageView?.visibility = View.VISIBLE
        } else {
            adImageView?.visibility = View.GONE
        }


        // An empty label or title uses INVISIBLE and keeps its space, while an empty description
        // below uses GONE and gives its space up.
        val labelIsEmpty = StringUtils.isEmpty(adItemHandler?.label)
        labelView?.text = if (labelIsEmpty) "" else adItemHandler?.label
        labelView?.visibility = if (labelIsEmpty) View.INVISIBLE else View.VISIBLE
        titleView?.text = adItemHandler?.contentTitle
        titleView?.visibility = if (StringUtils.isEmpty(adItemHandler?.contentTitle)) View.INVISIBLE else View.VISIBLE
        if (StringUtils.isNotEmpty(adItemHandler?.subTitleValue)) {
            descriptionView?.text = adItemHandler?.subTitleValue
        } else {
            descriptionView?.visibility = View.GONE
        }

    }

    override fun init() {
        findViews()
        updateUI()
    }

    override fun onMeasured(widthMeasureSpec: Int, heightMeasureSpec: Int): AnswerBinder? {
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        // Only an exact, positive width can drive the aspect-ratio height; other measure modes
        // leave the image view to the default measurement.
        if (widthMode == View.MeasureSpec.EXACTLY && widthSize > 0) {
            if (imageHeight > 0) {
                // 按图片宽高比计算图片高度
                val v = imageHeight * 1.0f / imageWidth * widthSize
                // Adding MeasureSpec.EXACTLY to a size packs the EXACTLY mode into the spec, as
                // makeMeasureSpec does for sizes in range.
                adImageView?.measure(widthSize + View.MeasureSpec.EXACTLY, (v + 0.5f).toInt() + View.MeasureSpec.EXACTLY)
            }
        }
        return null
    }

    override fun release() {
        super.release()
        // In calc mode the image view is kept and not released.
        if(!param.isCalcMode) {
            adImageView?.release()
        }
    }
}
