/*
 * An overlay that darkens its area with a translucent black fill and cuts a rounded clear hole at
 * a rectangle given in its own coordinates. setHoleRect stores the rectangle for onDraw and also
 * adds an empty placeholder child of the same size and position, so other children can be
 * constrained to it through getHoleViewId. The overlay is clickable, so touches on it don't reach
 * views below. dismiss clears the hole, notifies the listener once and removes the overlay from
 * its parent.
 */
package cn.selnotia.app.android.widget.tips

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.ad.viewutil.ViewUtils
import app.core.utils.DensityUtils
import app.html.callback.OnDismissListener

class TipsLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val holePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var holeView: View? = null

    private var holeRect: RectF? = null

    var onDismissListener: OnDismissListener? = null

    init {
        setWillNotDraw(false)
        // A hardware layer gives the CLEAR transfer mode an offscreen buffer to erase, so the hole
        // shows what lies behind the overlay instead of black.
        setLayerType(LAYER_TYPE_HARDWARE, null)
        isClickable = true

        // An alpha of 153 out of 255 gives 60% opacity.
        maskPaint.color = Color.argb(153, 0, 0, 0)
        maskPaint.style = Paint.Style.FILL
        // Clears the mask where the hole is drawn.
        holePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    private val holeRadius: Float = if (isInEditMode) 16f else DensityUtils.dpToPx(8f).toFloat()

    fun clearHole() {
        holeRect = null
        holeView?.let { removeView(it) }
        holeView = null
    }

    fun dismiss() {
        clearHole()
        onDismissListener?.onDismiss()
        // Set to null after it fires so that a second dismiss does not notify again.
        onDismissListener = null
        ViewUtils.removeFromParent(this)
    }

    fun getHoleViewId(): Int {
        // Returns 0 when no hole is set.
        return holeView?.id ?: 0
    }

    override fun onDraw(canvas: Canvas) {
        if (drawBg) {
            canvas.drawPaint(maskPaint)
        }
        // The hole is drawn after the mask so that it erases the mask.
        holeRect?.let { canvas.drawRoundRect(it, holeRadius, holeRadius, holePaint) }
    }

    var drawBg: Boolean = true
        set(value) {
            field = value
            invalidate()
        }

    fun setHoleRect(clipRect: Rect?) {
        if (clipRect == null) {
            clearHole()
        } else {
            holeRect = RectF(clipRect)
            val set = ConstraintSet()
            // Any earlier placeholder is removed first, so at most one hole view exists at a time.
            holeView?.let { removeView(it) }
            holeView = View(context)
            holeView!!.id = generateViewId()
            addView(holeView)
            // Math.abs keeps the size positive for an inverted Rect, while the position still uses
            // left and top as given.
            set.constrainWidth(holeView!!.id, Math.abs(clipRect.width()))
            set.constrainHeight(holeView!!.id, Math.abs(clipRect.height()))
            set.connect(holeView!!.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, clipRect.left)
            set.connect(holeView!!.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, clipRect.top)
            set.applyTo(this)
        }
        invalidate()
        requestLayout()
    }
}
