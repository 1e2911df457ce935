package cn.callalin.android.sdk.priv.item.startup

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.TextureView

/**
 * The texture a full-screen video ad plays on: the video is scaled to fill the view, keeping its
 * aspect ratio and cutting off what overflows, centred.
 */
class TextureVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextureView(context, attrs) {

    private var videoWidth = 0
    private var videoHeight = 0

    /** The size of the video; 0 keeps the texture unscaled. */
    fun setVideoSize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
        updateTransform()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateTransform()
    }

    private fun updateTransform() {
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()
        if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0f || viewHeight <= 0f) {
            setTransform(null)
            return
        }
        // The texture stretches the video over the view; scale it back to the video's ratio,
        // by the larger factor so that it covers the view.
        val scale = maxOf(viewWidth / videoWidth, viewHeight / videoHeight)
        val scaleX = videoWidth * scale / viewWidth
        val scaleY = videoHeight * scale / viewHeight
        val matrix = Matrix()
        matrix.setScale(scaleX, scaleY, viewWidth / 2, viewHeight / 2)
        setTransform(matrix)
    }
}
