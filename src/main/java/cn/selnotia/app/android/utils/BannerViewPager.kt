package cn.selnotia.app.android.utils

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * 轮播图容器：[start] 之后每隔 [interval] 毫秒翻到下一页，最后一页之后回到第一页；离开窗口时停下。
 */
class BannerViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    var interval = 3000L

    private var running = false

    private val flip = object : Runnable {
        override fun run() {
            val count = adapter?.count ?: 0
            if (count > 1) {
                setCurrentItem((currentItem + 1) % count, true)
            }
            postDelayed(this, interval)
        }
    }

    fun start() {
        stop()
        running = true
        postDelayed(flip, interval)
    }

    fun stop() {
        running = false
        removeCallbacks(flip)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (running) {
            removeCallbacks(flip)
            postDelayed(flip, interval)
        }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(flip)
        super.onDetachedFromWindow()
    }
}
