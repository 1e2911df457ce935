/*
 * Draws one dot per banner item in the given container and marks the current one by widening it
 * and making it opaque; with one item or none the container is left empty.
 */
package app.feed.banner

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import app.debug.tools.DimenUtils
import cn.callalin.android.toutiao.R

/**
 * banner的指示器小圆点，通过操作View的layoutParams来设置View的宽度
 */
class IndicatorController(private val indicatorContainer: ViewGroup) {
    private val context: Context = indicatorContainer.context

    fun setCount(count: Int) {
        indicatorContainer.removeAllViews() // 移除所有小圆点
        if (count > 1) {
            val inflater = LayoutInflater.from(context)
            for (i in 0 until count) {
                val dot = inflater.inflate(R.layout.toutiao__banner_indicator, indicatorContainer, false)
                indicatorContainer.addView(dot, i)
            }
            selectIndicator(0, count)
        }
    }

    // 选中一个点(滚动后就需要移动小圆点)
    fun selectIndicator(position: Int, count: Int) {
        // Reduces the virtual pager position; for example, position 7 with 3 items selects dot 1.
        val realPosition = position % count
        // The inflated dot layout's root must be an ImageView, since each child is cast to one
        // below.
        val childCount = indicatorContainer.childCount
        /**
         * 修改view的width和alpha实现能够清晰表示选中的小圆点
         */
        for (i in 0 until childCount) {
            // 获取第i个小圆点
            val dot = indicatorContainer.getChildAt(i) as ImageView
            if (i == realPosition) {
                setIndicatorWidth(dot, DimenUtils.dpToPx(12).toInt())
                dot.alpha = 1.0f
            } else {
                setIndicatorWidth(dot, DimenUtils.dpToPx(8).toInt())
                dot.alpha = 0.5f
            }
        }
    }

    // 设置小圆点的Width
    private fun setIndicatorWidth(indicator: ImageView, newWidth: Int) {
        val layoutParams = indicator.layoutParams
        layoutParams.width = newWidth
        // Assigning the params back makes the view lay out again with the new width; changing the
        // field alone would not.
        indicator.layoutParams = layoutParams
    }
}
