/*
 * Wraps a ViewPager and an indicator row, which are looked up by id once inflation finishes, in a
 * FrameLayout. When the view is built with attributes, a RoundCornerHelper draws before the
 * children and before the view's own drawing. Touch-down and touch-up or cancel events are
 * reported to touchEventCallback, then dispatched as usual. resizeViewPager reads viewPager, so it
 * must not run before onFinishInflate has assigned it.
 */
package cn.callalin.android.toutiao.ui.feed.banner

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import app.feed.banner.BannerController
import app.widget.RoundCornerHelper

import cn.callalin.android.toutiao.R

class BannerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    lateinit var viewPager: ViewPager
    lateinit var indicatorContainer: LinearLayout
    /**
     * Stays null when the view is created without attributes, and then both draw hooks skip the
     * helper.
     */
    private var overlay: RoundCornerHelper? = null

    init {
        attrs?.let {
            overlay = RoundCornerHelper(context, it)
        }
    }

    fun resizeViewPager(width: Int, height: Int) {
        // If the pager has no layout params yet, nothing changes. No requestLayout is issued here,
        // so the new size is applied on the next layout pass.
        viewPager.layoutParams?.apply {
            this.width = width
            this.height = height
        }
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // Runs before super.dispatchDraw, so the children paint over whatever the helper draws.
        overlay?.drawInForeground(canvas)
        super.dispatchDraw(canvas)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                touchEventCallback?.onTouchDown()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchEventCallback?.onTouchUp()
            }
        }
        // The callback only observes events and never consumes them, so the pager still receives
        // every event.
        return super.dispatchTouchEvent(ev)
    }

    override fun draw(canvas: Canvas?) {
        overlay?.drawInBackground(canvas)
        super.draw(canvas)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        viewPager = findViewById(R.id.viewpager)
        indicatorContainer = findViewById(R.id.indicatorLayout)
    }

    override fun isInEditMode(): Boolean {
        return true
    }

    /**
     * While this is null, touch events are not reported to anyone.
     */
    var touchEventCallback: BannerController.TouchEventCallback? = null
}
