/*
 * Computes an image's rendered size in a container by matching the container on the side whose
 * ratio gap has the larger magnitude. The other side is scaled to keep the aspect ratio. A
 * shortfall of at most 3dp on that other side is then snapped to the container size.
 */
package cn.callalin.android.sdk.priv.logic.image.calc

import androidx.annotation.RestrictTo
import app.core.utils.DensityUtils

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class ImageTextCalculator : AdImageSizeCalculator() {

    /**
     * Converted to pixels once per instance and reused by every calculate call.
     */
    private val tolerateGap = DensityUtils.dipToPx(3f)

    override fun calculate() {
        var realRenderContainerWidth = containerWidth
        var realRenderContainerHeight = containerHeight
        if (realRenderContainerWidth <= 0) {
            realRenderContainerWidth = imageWidth
        }
        if (realRenderContainerHeight <= 0) {
            realRenderContainerHeight = imageHeight
        }
        // 比例差距，大于0表示containerwidth正在拉伸，小于0表示containerwidth正在缩放
        val widthRatioGap = (realRenderContainerWidth - imageWidth) * 1f / realRenderContainerWidth
        val heightRatioGap = (realRenderContainerHeight - imageHeight) * 1f / realRenderContainerHeight

        var w: Int
        var h: Int
        // The result can exceed the container. Container 100x200 with image 200x100 gives gaps -1
        // and 0.5, so height 200 is matched and width becomes 400.
        if (Math.abs(widthRatioGap) > Math.abs(heightRatioGap)) {
            // 拉伸高
            h = realRenderContainerHeight
            w = (h * (imageWidth * 1f / imageHeight) + 0.5f).toInt()
        } else {
            // 宽
            w = realRenderContainerWidth
            h = (w * (imageHeight * 1f / imageWidth) + 0.5f).toInt()
        }
        if (w == realRenderContainerWidth && h < realRenderContainerHeight) {
            if (realRenderContainerHeight - h <= tolerateGap) {
                h = realRenderContainerHeight
            }
        }
        if (h == realRenderContainerHeight && w < realRenderContainerWidth) {
            if (realRenderContainerWidth - w <= tolerateGap) {
                w = realRenderContainerWidth
            }
        }
        resultImageWith = w
        resultImageHeight = h
    }
}
