/*
 * Computes the rendered size of an image inside a container so that it keeps its aspect ratio and
 * fits within the container. It reads its inputs from, and writes resultImageWith and
 * resultImageHeight to, fields of AdImageSizeCalculator. A non-positive container dimension falls
 * back to the image's own dimension. A result within 3dp of the container on the side that was not
 * matched is snapped to the container size.
 */
package cn.callalin.android.sdk.priv.logic.image.calc

import androidx.annotation.RestrictTo
import app.core.utils.DensityUtils

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class FillNearestCalculator : AdImageSizeCalculator() {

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
        val stretchForBoth = !(widthRatioGap < 0) && !(heightRatioGap < 0)
        var w: Int
        var h: Int
        // Both branches match the side with the smaller gap. Container 300x200 with image 100x100
        // gives gaps 0.67 and 0.5, so height is matched and the result is 200x200. Container
        // 100x200 with image 200x100 gives -1 and 0.5, so width is matched and the result is
        // 100x50.
        if (stretchForBoth) {
            if (widthRatioGap > heightRatioGap) {
                // 拉伸高，矮胖型
                w = (realRenderContainerHeight * (imageWidth * 1f / imageHeight) + 0.5f).toInt()
                h = realRenderContainerHeight
            } else {
                w = realRenderContainerWidth
                h = (realRenderContainerWidth * (imageHeight * 1f / imageWidth) + 0.5f).toInt()
            }
        } else {
            if (widthRatioGap < heightRatioGap) {
                w = realRenderContainerWidth
                h = (realRenderContainerWidth * (imageHeight * 1f / imageWidth) + 0.5f).toInt()
            } else {
                // 拉伸高，矮胖型
                w = (realRenderContainerHeight * (imageWidth * 1f / imageHeight) + 0.5f).toInt()
                h = realRenderContainerHeight
            }
        }

        // Snapping slightly distorts the ratio so that no border of up to 3dp is left along the
        // container edge.
        val tolerateGap = DensityUtils.dipToPx(3f)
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
