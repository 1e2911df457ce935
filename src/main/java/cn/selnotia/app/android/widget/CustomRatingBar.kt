package cn.selnotia.app.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.sin

/**
 * 星级评分：画 [starCount] 颗星，按 [rating] 填满（可到半颗以内的小数部分）。
 */
class CustomRatingBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var starCount = 5

    var rating: Float = 0f
        set(value) {
            field = value.coerceIn(0f, starCount.toFloat())
            invalidate()
        }

    private val emptyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFDDDDDD.toInt() }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFFB300.toInt() }
    private val star = Path()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = (14 * resources.displayMetrics.density).toInt()
        val gap = size / 4
        setMeasuredDimension(
            resolveSize(starCount * size + (starCount - 1) * gap, widthMeasureSpec),
            resolveSize(size, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val size = height.toFloat()
        val gap = size / 4
        for (i in 0 until starCount) {
            val left = i * (size + gap)
            buildStar(left, size)
            canvas.drawPath(star, emptyPaint)
            val fill = (rating - i).coerceIn(0f, 1f)
            if (fill > 0f) {
                canvas.save()
                canvas.clipRect(left, 0f, left + size * fill, size)
                canvas.drawPath(star, fillPaint)
                canvas.restore()
            }
        }
    }

    private fun buildStar(left: Float, size: Float) {
        star.reset()
        val cx = left + size / 2
        val cy = size / 2
        val outer = size / 2
        val inner = outer * 0.4f
        for (k in 0 until 10) {
            val r = if (k % 2 == 0) outer else inner
            val a = Math.toRadians((k * 36 - 90).toDouble())
            val x = cx + (r * cos(a)).toFloat()
            val y = cy + (r * sin(a)).toFloat()
            if (k == 0) star.moveTo(x, y) else star.lineTo(x, y)
        }
        star.close()
    }
}
