package cn.selnotia.app.android.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import androidx.annotation.ColorInt

/**
 * 给一段文字画上指定颜色的下划线，文字本身照常绘制。
 */
class ColoredUnderlineSpan(@ColorInt private val color: Int) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (fm != null) {
            paint.getFontMetricsInt(fm)
        }
        return paint.measureText(text, start, end).toInt()
    }

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
        val width = paint.measureText(text, start, end)
        val textColor = paint.color
        val stroke = paint.strokeWidth
        paint.color = color
        paint.strokeWidth = maxOf(2f, paint.textSize / 12)
        val lineY = y + paint.strokeWidth * 2
        canvas.drawLine(x, lineY, x + width, lineY, paint)
        paint.color = textColor
        paint.strokeWidth = stroke
    }
}
