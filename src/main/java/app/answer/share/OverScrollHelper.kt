/*
 * Detects a horizontal drag past the first or last page of a ViewPager and reports it to a
 * listener. attach installs a touch listener that records where a gesture starts, marks it as a
 * drag once horizontal travel exceeds the paging slop while vertical travel stays under it, and on
 * release decides which edge was overrun. The start point and flags are fields shared across
 * gestures, and the listener always returns false so the pager still scrolls normally.
 */
package app.answer.share

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * Title: 过度滑动监听
 *
 */
class OverScrollHelper {
    interface OnOverScrollListener {
        fun onStartOverScroll()
        fun onEndOverScroll()
    }

    private var touchSlop = 0

    private var isDragging = false
    private var startX = -1f
    private var startY = -1f
    private var isGestureStart = true

    @SuppressLint("ClickableViewAccessibility")
    fun attach(pager: ViewPager, listener: OnOverScrollListener) {
        touchSlop = ViewConfiguration.get(pager.context).scaledPagingTouchSlop
        pager.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    startX = event.x
                    startY = event.y
                    isDragging = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val x = event.x
                    val y = event.y
                    // The first MOVE of each gesture replaces the DOWN coordinates as the start
                    // point; isGestureStart is set back to true on UP or CANCEL.
                    if (isGestureStart) {
                        isGestureStart = false
                        startX = x
                        startY = y
                    }
                    val dx = x - startX
                    val dy = y - startY
                    if (abs(dx) > touchSlop && abs(dy) < touchSlop) {
                        isDragging = true
                    }
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    isGestureStart = true
                    if (!isDragging) {
                        return@setOnTouchListener false
                    }

                    val dx = event.getX(0) - startX
                    // Example with a slop of 16: starting at x 100 and releasing at 70 gives dx
                    // -30, so a leftward drag on the last page reports the end here. A null
                    // adapter makes the last index -1, which no page matches.
                    if (dx <= -touchSlop && pager.currentItem == (pager.adapter?.count ?: 0) - 1) {
                        listener.onEndOverScroll()
                        return@setOnTouchListener false
                    }
                    if (dx >= touchSlop && pager.currentItem == 0) {
                        listener.onStartOverScroll()
                    }
                }
            }

            false
        }
    }

}
