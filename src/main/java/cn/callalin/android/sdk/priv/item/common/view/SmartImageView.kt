/*
 * Sizes itself from the drawable's intrinsic size, or from imageWith and imageHeight when no
 * drawable is set. Both constructors paint a colour resource as the background.
 */
package cn.callalin.android.sdk.priv.item.common.view

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.RestrictTo

import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.advert.view.AdImageView

@RestrictTo(RestrictTo.Scope.LIBRARY)
class SmartImageView : AdImageView {

    var imageWith = 0
    var imageHeight = 0

    constructor(context: Context) : super(context) {
        applyDefaultBackground()
    }

    private fun applyDefaultBackground() {
        setBackgroundColor(context.resources.getColor(R.color.adsdk__ad_item_flow_focused_bg))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val currentDrawable = drawable
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // A drawable's intrinsic size takes precedence over the two fields.
        var resultWidth = imageWith
        var resultHeight = imageHeight
        if (currentDrawable != null) {
            resultWidth = currentDrawable.intrinsicWidth
            resultHeight = currentDrawable.intrinsicHeight
        }
        // Without a usable size, the first super.onMeasure result stands.
        if (resultWidth <= 0 || resultHeight <= 0 || width <= 0) {
            return
        }

        // 图片宽度不小于可用宽度的 0.2 时按可用宽度等比缩放，否则保持图片原始尺寸
        if (resultWidth * 1f / width >= 0.2f) {
            // Example: available width 1000 and a 400x300 image give 0.4 >= 0.2, so scale 2.5 and
            // height 750.5 truncates to 750; the +0.5 rounds to the nearest pixel.
            val scale = width * 1f / resultWidth * 1f
            // Adding MeasureSpec.EXACTLY to a size builds an exact spec, the same as
            // makeMeasureSpec for sizes that fit the spec's size bits.
            super.onMeasure(width + MeasureSpec.EXACTLY, (resultHeight * scale + 0.5f).toInt() + MeasureSpec.EXACTLY)
        } else {
            // Example: a 100x80 image in width 1000 gives 0.1 < 0.2, so it is measured at exactly
            // 100x80.
            super.onMeasure(resultWidth + MeasureSpec.EXACTLY, resultHeight + MeasureSpec.EXACTLY)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyDefaultBackground()
    }

}
