/*
 * FrameLayout that lets RoundCornerHelper work on the canvas before both its own drawing and its
 * children's drawing. Each override calls the helper first and then the normal FrameLayout
 * drawing.
 */
package cn.callalin.android.toutiao.framework.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.RestrictTo
import app.widget.RoundCornerHelper

@RestrictTo(RestrictTo.Scope.LIBRARY)
class RoundCornerFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * The helper is built from XML attributes, so a layout created with null attrs has no helper
     * and both draw hooks do nothing.
     */
    private val cornerHelper = if (attrs != null) RoundCornerHelper(context, attrs) else null

    override fun dispatchDraw(canvas: Canvas?) {
        cornerHelper?.beforeDispatchDraw(canvas)
        super.dispatchDraw(canvas)
    }

    override fun draw(canvas: Canvas?) {
        cornerHelper?.beforeDraw(canvas)
        super.draw(canvas)
    }

    override fun isInEditMode(): Boolean = true
}
