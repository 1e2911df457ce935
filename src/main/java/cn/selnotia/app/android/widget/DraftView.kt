/*
 * A freehand sketch surface that records each one-finger stroke as a Segment of points in content
 * coordinates, draws them in white, and scrolls over an area twice the view's width and height
 * when two fingers move. A touch-down appends a new Segment and moves fill it; up or cancel drops
 * the stroke if it stayed empty and, if a stroke was kept, empties the redo and cleared lists.
 * Undo, redo and clear move Segments among three lists: drawn, undone, and the batch removed by
 * the last clear. toJson and fromJson save and restore those lists plus the scroll offset. Undo,
 * redo and clear do nothing while a finger is down.
 */
package cn.selnotia.app.android.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

import androidx.annotation.MainThread

import app.core.utils.DensityUtils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import kotlin.math.abs
import kotlin.math.roundToInt

import java.util.LinkedList

/**
 * 草稿
 */
class DraftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * One stroke. Its points are kept in capture order and already include the scroll offset, so
     * the stroke stays fixed to the drawing when the view scrolls. readSegments rebuilds it
     * through fastjson using the no-argument constructor.
     */
    class Segment {
        val points: MutableList<PointF> = ArrayList()
    }

    /**
     * Called after undo, redo, clear and fromJson, and at the end of every touch gesture, even
     * when that gesture changed nothing.
     */
    fun interface OnDraftChangedListener {
        fun onDraftChanged(view: DraftView)
    }

    var onDraftChangedListener: OnDraftChangedListener? = null

    private val paintColor = Color.WHITE
    /**
     * In the layout editor a fixed 4 px is used instead of converting 1.8 dp.
     */
    private val strokeWidth = if (isInEditMode) 4 else DensityUtils.dpToPx(1.8f)
    private val paint = Paint()
    private val path = Path()
    /**
     * Set once a second finger lands during a gesture. After that, single-finger moves add no
     * points until the next ACTION_DOWN, so lifting one finger does not resume drawing.
     */
    private var multiTouch = false
    private var drawing = false

    private val touchSlop: Int
    private var activePointerId = MotionEvent.INVALID_POINTER_ID
    private var lastX: Float = -1f
    private var lastY: Float = -1f
    /**
     * Number of strokes before ACTION_DOWN appended its Segment. On up it is compared with the
     * current count to see whether the gesture left a new stroke; for example, 3 on down, 4 while
     * drawing, and back to 3 if the stroke was discarded.
     */
    private var segmentCountOnDown: Int = 0

    /**
     * Drawn strokes, oldest first.
     */
    private val segments = LinkedList<Segment>()
    /**
     * Stack of undone strokes; its last element is the one redo restores next.
     */
    private val undoSegments = LinkedList<Segment>()
    /**
     * Strokes removed by the most recent clear. One undo puts all of them back.
     */
    private val clearedSegments = LinkedList<Segment>()

    init {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth.toFloat()
        paint.color = paintColor
        paint.isAntiAlias = true

        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        setWillNotDraw(false)
    }

    /**
     * The default scroll extent is the view width, so the scroll offset can range from 0 to width.
     * For example, width 1080 gives range 2160 and offsets 0..1080.
     */
    public override fun computeHorizontalScrollRange(): Int {
        return 2 * width
    }

    public override fun computeVerticalScrollRange(): Int {
        return 2 * height
    }

    @MainThread
    fun canClear(): Boolean {
        return !drawing && segments.isNotEmpty()
    }

    @MainThread
    fun canRedo(): Boolean {
        return !drawing && undoSegments.isNotEmpty()
    }

    @MainThread
    fun canUndo(): Boolean {
        // Also true when only a cleared batch remains, because undo can reverse a clear.
        return !drawing && (segments.isNotEmpty() || clearedSegments.isNotEmpty())
    }

    @MainThread
    fun clear() {
        if (!canClear()) {
            return
        }
        // The list is replaced rather than appended to, so only the latest clear can be undone.
        // Redo history is dropped as well.
        clearedSegments.clear()
        clearedSegments.addAll(segments)
        segments.clear()
        undoSegments.clear()
        invalidate()
        onDraftChangedListener?.onDraftChanged(this)
    }

    @MainThread
    fun redo() {
        if (!canRedo()) {
            return
        }
        val segment = undoSegments.last()
        // Segment does not override equals, so this removes that exact instance.
        undoSegments.remove(segment)
        segments.add(segment)
        // Drops any pending restore of a cleared batch.
        clearedSegments.clear()

        invalidate()
        onDraftChangedListener?.onDraftChanged(this)
    }

    /**
     * Does not redraw or notify the listener. fromJson relies on it to start from empty lists.
     */
    fun reset() {
        segments.clear()
        undoSegments.clear()
        clearedSegments.clear()
    }

    /**
     * Empty lists are left out; readSegments skips missing keys, so those lists come back empty.
     */
    fun toJson(): String {
        val jsonObject = JSONObject()
        if (segments.isNotEmpty()) {
            jsonObject["segment"] = segments
        }
        if (undoSegments.isNotEmpty()) {
            jsonObject["undoSegment"] = undoSegments
        }
        if (clearedSegments.isNotEmpty()) {
            jsonObject["clearedSegment"] = clearedSegments
        }
        jsonObject["scrollX"] = computeHorizontalScrollOffset()
        jsonObject["scrollY"] = computeVerticalScrollOffset()
        return jsonObject.toString()
    }

    @MainThread
    fun undo() {
        if (!canUndo()) {
            return
        }
        // Undo removes the newest stroke first. Only when nothing is drawn does it restore the
        // cleared batch; for example, after clearing 5 strokes, one undo brings all 5 back in
        // their original order.
        if (segments.isNotEmpty()) {
            val segment = segments.last()
            segments.remove(segment)
            undoSegments.add(segment)
            clearedSegments.clear()
        } else if (clearedSegments.isNotEmpty()) {
            segments.addAll(clearedSegments)
            clearedSegments.clear()
        }
        invalidate()
        onDraftChangedListener?.onDraftChanged(this)
    }

    /**
     * One Path is reused for every stroke: its first point is a moveTo and the rest are lineTo.
     * The framework has already shifted the canvas by the scroll offset, so the stored content
     * coordinates land in the right place.
     */
    override fun onDraw(canvas: Canvas) {
        for (segment in segments) {
            path.reset()
            var isMove = true
            for (point in segment.points) {
                if (isMove) {
                    path.moveTo(point.x, point.y)
                    isMove = false
                } else {
                    path.lineTo(point.x, point.y)
                }
            }
            canvas.drawPath(path, paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // An empty Segment is appended immediately. If no move adds a point, the up branch
            // removes it again.
            MotionEvent.ACTION_DOWN -> {
                segmentCountOnDown = segments.size
                segments.add(Segment())
                activePointerId = event.getPointerId(0)
                lastX = event.getX(0)
                lastY = event.getY(0)
                multiTouch = false
                drawing = true
            }

            // Only the arrival of the second finger is handled. A stroke begun by the first finger
            // may be discarded as part of a two-finger scroll.
            MotionEvent.ACTION_POINTER_DOWN -> {
                if (event.pointerCount == 2) {
                    val lastSegment = segments.lastOrNull()
                    if (lastSegment != null) {
                        val segmentSize = lastSegment.points.size
                        // 第二根手指按下时，若当前笔迹不超过一个点，视为误触并擦除该笔迹
                        var firstTwoEventsFromSameLine = segmentSize <= 1
                        // A short stroke of at most 10 points is also discarded when every point
                        // stays within touchSlop of the first point on both axes. For example,
                        // with touchSlop 16, four points drifting 10 px are dropped, while a point
                        // 20 px away keeps the stroke.
                        if (!firstTwoEventsFromSameLine && segmentSize <= 10) {
                            firstTwoEventsFromSameLine = true
                            val firstPointX = lastSegment.points[0].x
                            val firstPointY = lastSegment.points[0].y
                            for (i in 1 until segmentSize) {
                                val nextPointX = lastSegment.points[i].x
                                val nextPointY = lastSegment.points[i].y
                                if (abs(nextPointX - firstPointX) > touchSlop
                                    || abs(nextPointY - firstPointY) > touchSlop
                                ) {
                                    firstTwoEventsFromSameLine = false
                                    break
                                }
                            }
                        }
                        if (firstTwoEventsFromSameLine) {
                            lastSegment.points.clear()
                            segments.remove(lastSegment)
                        }
                    }
                    // Set even when the stroke is kept, so the rest of this gesture adds no more
                    // points.
                    multiTouch = true
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // Two or more fingers scroll the view; one finger draws unless multiTouch is set.
                val scrolling = event.pointerCount >= 2
                val activePointerIndex = event.findPointerIndex(activePointerId)
                // The first finger has lifted while another is still down, so its position is
                // unavailable and the move is ignored.
                if (activePointerIndex < 0) {
                    return true
                }
                val x = event.getX(activePointerIndex)
                val y = event.getY(activePointerIndex)
                val scrollX = computeHorizontalScrollOffset()
                val scrollY = computeVerticalScrollOffset()
                if (scrolling) {
                    // The delta is the previous position minus the current one, so moving fingers
                    // left increases the scroll offset. For example, lastX 500 and x 470 give 30.
                    var toScrollX = (lastX - x).roundToInt()
                    var toScrollY = (lastY - y).roundToInt()
                    if (toScrollX < 0) {
                        // 向左进行滚动
                        toScrollX = toScrollX.coerceAtLeast(-scrollX)
                    } else if (toScrollX > 0) {
                        // The upper bound is range minus extent, which equals the width. With
                        // width 1080 and scrollX 1070, a delta of 30 is clamped to 10.
                        toScrollX = toScrollX.coerceAtMost(
                            computeHorizontalScrollRange() - computeHorizontalScrollExtent() - scrollX
                        )
                    }
                    // Clamps the vertical delta the same way, between 0 and the view height.
                    if (toScrollY < 0) {
                        toScrollY = toScrollY.coerceAtLeast(-scrollY)
                    } else if (toScrollY > 0) {
                        toScrollY = toScrollY.coerceAtMost(
                            computeVerticalScrollRange() - computeVerticalScrollExtent() - scrollY
                        )
                    }
                    scrollBy(toScrollX, toScrollY)
                } else if (!multiTouch) {
                    val segment = segments.getOrNull(segments.size - 1)
                    // Stores the point in content coordinates: scrollX 200 plus touch x 50 gives
                    // 250.
                    segment?.points?.add(PointF(scrollX + x, scrollY + y))
                    postInvalidateOnAnimation()
                }
                // Updated in both branches, so switching between scrolling and drawing does not
                // cause a jump.
                lastX = x
                lastY = y
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                activePointerId = MotionEvent.INVALID_POINTER_ID
                multiTouch = false
                lastX = -1f
                lastY = -1f
                drawing = false
                // The count check ensures only this gesture's Segment is removed. If the
                // pointer-down branch already discarded it, the count is back to its value on down
                // and nothing is removed here.
                if (segments.size != segmentCountOnDown && segments.lastOrNull()?.points?.isEmpty() == true) {
                    segments.removeAt(segments.size - 1)
                }
                // A kept stroke invalidates both redo and restoring a clear.
                if (segments.size != segmentCountOnDown) {
                    undoSegments.clear()
                    clearedSegments.clear()
                }
                onDraftChangedListener?.onDraftChanged(this)
            }
        }
        return true
    }

    /**
     * Any parse or conversion failure is swallowed by runCatching, which leaves whatever was read
     * before the failure. Redrawing and notifying still happen. A missing scroll key reads as 0.
     */
    fun fromJson(data: String) {
        runCatching {
            reset()
            val jsonObject = JSON.parseObject(data)
            readSegments(segments, "segment", jsonObject)
            readSegments(undoSegments, "undoSegment", jsonObject)
            readSegments(clearedSegments, "clearedSegment", jsonObject)
            scrollTo(jsonObject.getIntValue("scrollX"), jsonObject.getIntValue("scrollY"))
        }
        invalidate()
        onDraftChangedListener?.onDraftChanged(this)
    }

    /**
     * Appends each element of the array under key to target. An element that is not a JSON object
     * throws a ClassCastException, which fromJson's runCatching absorbs.
     */
    private fun readSegments(
        target: LinkedList<Segment>,
        key: String,
        jsonObject: JSONObject
    ) {
        if (!jsonObject.containsKey(key)) {
            return
        }
        jsonObject.getJSONArray(key)?.run {
            for (any in this) {
                target.add(JSON.toJavaObject(any as JSONObject, Segment::class.java))
            }
        }
    }

}
