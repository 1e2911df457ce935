/*
 * Draws a short tips text under a piece of spanned text without the span taking any width. getSize
 * reports zero width and only lowers the line's bottom by the tips text size. draw paints the tips
 * with its own paint so they end where the spanned text would end. Text size, colour, tips width
 * and the horizontal limit are all fixed once in init.
 */
package app.html

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.res.ResourcesCompat
import app.answer.share.AppUtils
import app.core.utils.DensityUtils
import app.core.util.ScreenUtils
import cn.callalin.android.core.config.CallalinConfig
import cn.selnotia.app.android.R
import cn.selnotia.app.android.arch.ArchApp

class TipsSpan @JvmOverloads constructor(
    private val tips: String,
    color: Int = ResourcesCompat.getColor(
        ArchApp.getApp().resources,
        R.color.selnotia__red,
        null
    ),
    textScale: Float = 9f,
    maxWidth: Int = ViewGroup.LayoutParams.MATCH_PARENT
) : ReplacementSpan() {
    private val paint: Paint = Paint()
    private var textWidth: Float
    private var maxWidth: Int

    init {
        // textScale is in dp and is converted to pixels here.
        paint.textSize = AppUtils.dp2px(textScale).toFloat()
        paint.color = color
        paint.style = Paint.Style.FILL
        textWidth = paint.measureText(tips, 0, tips.length)
        val windowManager =
            CallalinConfig.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val screenWidth = ScreenUtils.getScreenWidth(windowManager)
        // A negative maxWidth (MATCH_PARENT is -1) or one wider than the screen falls back to the
        // screen width less 40 dp, e.g. a 1080 px screen at density 3 gives 960.
        this.maxWidth =
            if (maxWidth < 0 || screenWidth < maxWidth) screenWidth - DensityUtils.dp2px(
                40f
            )
            else maxWidth
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Adding the tips text size to bottom reserves room below the line; returning 0 gives the
        // replaced characters no width.
        fm?.let {
            it.bottom += this.paint.textSize.toInt()
        }
        return 0
    }

    // Draws the tips text right-aligned to the end of the spanned text, kept within [0, maxWidth].
    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // Example: x 100, spanned text 200 wide and tips 60 wide give drawX 240, so the tips end
        // at 300; with maxWidth 260 the tips move to 200 instead.
        var drawX = x + paint.measureText(text.subSequence(start, end).toString())
        drawX -= textWidth
        if (drawX + textWidth > maxWidth) {
            drawX = maxWidth - textWidth
        }
        if (drawX < 0) {
            drawX = 0f
        }
        // The baseline sits 1 dp above the line's bottom, inside the room getSize added.
        canvas.drawText(tips, drawX, bottom.toFloat() - DensityUtils.dp2px(1f), this.paint)
    }
}
