/*
 * Builds a row of page indicators for a banner and marks which page is current. rebuild clears the
 * container, inflates one indicator per page and selects the first one. updateSelection then
 * resizes and fades every child of the same container, so it expects rebuild to have filled it
 * with ImageView children.
 */
package app.html

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import app.core.utils.DensityUtils
import cn.selnotia.app.android.R

class BannerIndicator(private val indicatorContainer: ViewGroup) {
    private val context: Context = indicatorContainer.context

    fun rebuild(count: Int) {
        indicatorContainer.removeAllViews()
        // With zero or one page the container stays empty, so no indicators are shown.
        if (count > 1) {
            val inflater = LayoutInflater.from(context)
            for (i in 0 until count) {
                val indicatorView = inflater.inflate(
                    R.layout.selnotia__banner_indicator,
                    indicatorContainer,
                    false
                )
                indicatorContainer.addView(indicatorView, i)
            }
            val current = 0
            updateSelection(current, count)
        }
    }

    // The selected indicator is wider and fully opaque, the others are narrower and half transparent.
    fun updateSelection(pos: Int, count: Int) {
        // The remainder maps any position onto a page, e.g. pos 7 with count 5 selects index 2; a
        // count of 0 would throw here.
        val index = pos % count
        for (i in 0 until indicatorContainer.childCount) {
            val imageView = indicatorContainer.getChildAt(i) as ImageView
            if (i == index) {
                setIndicatorWidth(imageView, DensityUtils.dp2px(12f))
                imageView.alpha = 1f
            } else {
                setIndicatorWidth(imageView, DensityUtils.dp2px(8f))
                imageView.alpha = 0.5f
            }
        }
    }

    /**
     * Reassigning layoutParams makes the view pick up the new width on its next layout pass.
     */
    private fun setIndicatorWidth(imageView: ImageView, width: Int) {
        val params = imageView.layoutParams
        params.width = width
        imageView.layoutParams = params
    }
}
