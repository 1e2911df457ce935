/*
 * Shows a centered dialog with a transparent background that displays the given bitmap, scaled so
 * it fills 4/5 of the screen along whichever side limits it, and opens actionUrl through
 * UrlRouterHolder when the image is tapped. All setup happens in onCreate, which also registers a
 * dismiss listener that recycles the bitmap, so callers must not use the bitmap once the dialog is
 * dismissed.
 */
package app.home

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialog
import app.core.util.StringUtils
import cn.selnotia.app.android.databinding.SelnotiaAdvertDialogBinding
import webview.router.UrlRouterHolder

/**
 * 广告对话框
 */
class AdvertDialog constructor(context: Context, private val bitmap: Bitmap, private val actionUrl: String?) : AppCompatDialog(context) {

    private lateinit var binding: SelnotiaAdvertDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SelnotiaAdvertDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        val window = window
        if (null != window) {
            val lp = window.attributes
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.gravity = Gravity.CENTER
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        val screenWidth = context.resources.displayMetrics.widthPixels
        val screenHeight = context.resources.displayMetrics.heightPixels
        binding.ivAdvert.setBackgroundColor(Color.TRANSPARENT)
        // The tap only routes when actionUrl is non-empty, and the dialog stays open afterwards.
        binding.ivAdvert.setOnClickListener { if (StringUtils.isNotEmpty(actionUrl)) UrlRouterHolder.open(actionUrl) }
        // Compares aspect ratios so the limiting side gets 4/5 of the screen. For example, a
        // 1000x500 bitmap (ratio 2.0) on a 1080x1920 screen (ratio 0.5625) takes this branch,
        // giving a width of 864 and a height of 500*864/1000 = 432.
        if (bitmap.width.toFloat() / bitmap.height > screenWidth.toFloat() / screenHeight) {
            val targetWidth = screenWidth * 4 / 5
            val params = FrameLayout.LayoutParams(targetWidth, bitmap.height * targetWidth / bitmap.width)
            binding.ivAdvert.layoutParams = params
        } else {
            // The bitmap is relatively taller than the screen, so the height is fixed and the
            // width is scaled. Multiplying before dividing keeps integer precision.
            val targetHeight = screenHeight * 4 / 5
            val params = FrameLayout.LayoutParams(bitmap.width * targetHeight / bitmap.height, targetHeight)
            binding.ivAdvert.layoutParams = params
        }
        // Guards against handing an already recycled bitmap to the view, which would fail when
        // drawn.
        if (!bitmap.isRecycled) binding.ivAdvert.setImageBitmap(bitmap)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // Frees the bitmap's pixel memory once the dialog closes by any route (tap outside, back,
        // or dismiss).
        setOnDismissListener { if (!bitmap.isRecycled) bitmap.recycle() }
    }
}
