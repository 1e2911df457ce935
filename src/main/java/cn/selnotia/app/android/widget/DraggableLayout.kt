/*
 * A RelativeLayout that resizes its collapse child when the user drags or taps its thumb child.
 * Touches that start on the thumb are intercepted from children. onTouchEvent passes every event
 * to a GestureDetector: its scroll callback changes the collapse height by the drag distance, and
 * its tap callback starts a Scroller animation that computeScroll steps each frame. Every height
 * change goes through setCollapseHeight, which clamps to the min and max limits and reports the
 * new height. When a remain value is set, the max height is recomputed from the layout's own
 * height on each size change.
 */
package cn.selnotia.app.android.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.RelativeLayout
import android.widget.Scroller

import app.answer.share.ViewLocationHelper

import cn.selnotia.app.android.R

import kotlin.math.roundToInt

/**
 * 可拖拽的布局
 */
class DraggableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var thumbLayout: View? = null
    private var collapseLayout: View? = null
    private val hitRect = Rect()

    private var collapseMinHeight = 0
    private var collapseMaxHeight = 0
    /**
     * When positive, the max height becomes the layout height minus this value; for example, h
     * 1920 and remain 400 give 1520.
     */
    private var collapseMaxHeightRemain = 0
    /**
     * Only currY is used, and it is treated as a height rather than a scroll offset.
     */
    private var scroller: Scroller

    private var onCollapseHeightChangedListener: OnCollapseHeightChangedListener? = null

    fun setOnCollapseHeightChangedListener(listener: OnCollapseHeightChangedListener?) {
        onCollapseHeightChangedListener = listener
    }

    private val touchSlop: Int
    private val gestureDetector: GestureDetector

    init {
        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.SelnotiaDraggableLayout,
            defStyleAttr,
            0
        )
        // Dimension resources give the defaults and XML attributes may override them. The layout
        // editor uses fixed values.
        if (isInEditMode) {
            collapseMinHeight = 400
            collapseMaxHeight = 800
            collapseMaxHeightRemain = 400
        } else {
            collapseMinHeight = context.resources.getDimensionPixelSize(R.dimen.selnotia__collapse_min_height)
            collapseMaxHeight = context.resources.getDimensionPixelSize(R.dimen.selnotia__collapse_max_height)
            collapseMaxHeightRemain = context.resources.getDimensionPixelSize(R.dimen.selnotia__collapse_max_height_remain)
        }
        collapseMinHeight = array.getDimensionPixelSize(
            R.styleable.SelnotiaDraggableLayout_selnotia__collapse_min_height,
            collapseMinHeight
        )
        collapseMaxHeight = array.getDimensionPixelSize(
            R.styleable.SelnotiaDraggableLayout_selnotia__collapse_max_height,
            collapseMaxHeight
        )
        collapseMaxHeightRemain = array.getDimensionPixelSize(
            R.styleable.SelnotiaDraggableLayout_selnotia__collapse_max_height_remain,
            collapseMaxHeightRemain
        )
        array.recycle()
        scroller = Scroller(context)
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop

        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // Set on a down inside the thumb. onScroll resizes only while it is true.
            var dragging: Boolean = false
            private var downX: Float = 0f
            private var downY: Float = 0f

            override fun onDown(e: MotionEvent): Boolean {
                downX = e.getX(0)
                downY = e.getY(0)
                dragging = false
                if (isInThumb(e.getX(0).toInt(), e.getY(0).toInt())) {
                    dragging = true
                    return true
                }
                return super.onDown(e)
            }

            // distanceY is the previous y minus the current y, so moving the finger up 20 px
            // raises a height of 600 to 620. If the height is still a negative constant such as
            // MATCH_PARENT, the sum falls below the minimum and is clamped to it.
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
                collapseLayout?.run {
                    if (dragging && layoutParams?.height != null) {
                        setCollapseHeight(layoutParams.height + distanceY.roundToInt())
                    }
                }
                return true
            }

            // A tap on the thumb toggles the height over 300 ms. Any height other than the minimum
            // animates to the minimum; at the minimum it animates to the maximum. For example, min
            // 400 and height 900 start at 900 with dy -500.
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                val x = e.getX(0)
                val y = e.getY(0)
                // 可以点击来收回和展开
                if (isInThumb(x.toInt(), y.toInt())) {
                    val dx = (x - downX).toInt()
                    val dy = (y - downY).toInt()
                    // 若滑动的距离小于touchSlop，那么就当作点击处理
                    if (dx * dx + dy * dy < touchSlop * touchSlop) {
                        dragging = false
                        collapseLayout?.run {
                            val height = this.height
                            if (height != collapseMinHeight) {
                                scroller.startScroll(0, height, 0, collapseMinHeight - height, 300)
                            } else {
                                scroller.startScroll(0, height, 0, collapseMaxHeight - height, 300)
                            }
                            // invalidate leads to computeScroll on the next draw, which drives the
                            // animation.
                            this@DraggableLayout.invalidate()
                        }
                        return true
                    } else {
                        dragging = true
                    }
                }
                dragging = false
                return true
            }
        })
    }

    /**
     * While the animation runs, each frame applies the current y as the height and requests
     * another frame. It stops once computeScrollOffset returns false.
     */
    override fun computeScroll() {
        super.computeScroll()
        if (scroller.computeScrollOffset()) {
            setCollapseHeight(scroller.currY)
            invalidate()
        }
    }

    /**
     * If either view is missing, isInThumb always returns false and setCollapseHeight does
     * nothing.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        thumbLayout = findViewById(R.id.selnotia__draggable_thumb_layout)
        collapseLayout = findViewById(R.id.selnotia__draggable_collapse_layout)
    }

    /**
     * 在按下把手时，其他触摸事件不传播到子View
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Only the first pointer's position is tested.
        if (isInThumb(ev.getX(0).toInt(), ev.getY(0).toInt())) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (collapseMaxHeightRemain > 0) {
            collapseMaxHeight = h - collapseMaxHeightRemain
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector's result is ignored and true is always returned, so this layout keeps
        // receiving the whole gesture.
        gestureDetector.onTouchEvent(event)
        return true
    }

    /**
     * force skips clamping. Reassigning layoutParams requests a new layout, and the listener fires
     * only when the height actually changes. For example, with max 1520 a request of 1600 becomes
     * 1520.
     */
    fun setCollapseHeight(newHeight: Int,
            force: Boolean = false
    ) {
        collapseLayout?.run {
            val layoutParams = layoutParams
            if (layoutParams == null) {
                return
            }
            var height = newHeight
            if (!force) {
                if (height < collapseMinHeight) {
                    height = collapseMinHeight
                } else if (height > collapseMaxHeight) {
                    height = collapseMaxHeight
                }
            }
            if (height != layoutParams.height) {
                layoutParams.height = height
                this.layoutParams = layoutParams
                onCollapseHeightChangedListener?.onHeightChanged(height)
            }
        }
    }

    /**
     * x and y are in this layout's coordinates. The thumb's rectangle from
     * ViewLocationHelper.getRectInParent is tested with left and top inclusive, right and bottom
     * exclusive.
     */
    private fun isInThumb(x: Int, y: Int): Boolean {
        thumbLayout?.run {
            ViewLocationHelper.getRectInParent(this@DraggableLayout, this, hitRect)
            if (x >= hitRect.left && x < hitRect.right && y >= hitRect.top && y < hitRect.bottom) {
                return true
            }
        }
        return false
    }

    /**
     * Receives the new pixel height after each applied change.
     */
    fun interface OnCollapseHeightChangedListener {
        fun onHeightChanged(height: Int)
    }
}
