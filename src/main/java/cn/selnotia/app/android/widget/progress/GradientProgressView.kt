package cn.selnotia.app.android.widget.progress

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.annotation.IntRange
import app.html.ProgressConfig

/**
 * 渐变进度条：底色轨道上画一段从 startColor 到 endColor 的渐变，长度按 0-100 的进度；
 * 样式（颜色、是否虚线轨道）由 [ProgressConfig] 给出。
 */
class GradientProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var progress = 0f
    private var startColor = 0xFF5B8CFF.toInt()
    private var endColor = 0xFF2F5BEA.toInt()
    private var trackColor = 0xFFE8EEF8.toInt()
    private var dashed = false
    private var animator: ValueAnimator? = null

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    fun getProgress(): Int = progress.toInt()

    fun setProgress(@IntRange(from = 0, to = 100) progress: Int, animate: Boolean) {
        val target = progress.coerceIn(0, 100).toFloat()
        animator?.cancel()
        if (animate) {
            animator = ValueAnimator.ofFloat(this.progress, target).apply {
                duration = 600
                addUpdateListener {
                    this@GradientProgressView.progress = it.animatedValue as Float
                    invalidate()
                }
                start()
            }
        } else {
            this.progress = target
            invalidate()
        }
    }

    fun setProgressStyle(config: ProgressConfig) {
        startColor = config.startColor
        endColor = config.endColor
        trackColor = config.trackColor
        dashed = config.isDashed
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val h = (6 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(h, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val w = (width - paddingLeft - paddingRight).toFloat()
        val h = (height - paddingTop - paddingBottom).toFloat()
        if (w <= 0 || h <= 0) return
        val radius = h / 2
        trackPaint.color = trackColor
        if (dashed) {
            trackPaint.style = Paint.Style.STROKE
            trackPaint.strokeWidth = h
            trackPaint.pathEffect = DashPathEffect(floatArrayOf(h, h / 2), 0f)
            val y = paddingTop + h / 2
            canvas.drawLine(paddingLeft.toFloat(), y, paddingLeft + w, y, trackPaint)
        } else {
            trackPaint.style = Paint.Style.FILL
            trackPaint.pathEffect = null
            rect.set(paddingLeft.toFloat(), paddingTop.toFloat(), paddingLeft + w, paddingTop + h)
            canvas.drawRoundRect(rect, radius, radius, trackPaint)
        }
        val barWidth = w * progress / 100f
        if (barWidth <= 0f) return
        rect.set(paddingLeft.toFloat(), paddingTop.toFloat(), paddingLeft + barWidth, paddingTop + h)
        barPaint.shader = LinearGradient(
            rect.left, 0f, rect.right, 0f, startColor, endColor, Shader.TileMode.CLAMP
        )
        canvas.drawRoundRect(rect, radius, radius, barPaint)
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
