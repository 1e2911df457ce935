package cn.selnotia.app.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaTitleBarBinding

/**
 * 标题栏
 */
class TitleBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * The two-argument inflate attaches the layout directly to this view.
     */
    val binding = SelnotiaTitleBarBinding.inflate(LayoutInflater.from(context), this)

    val leftIcon: ImageView get() = binding.leftIcon
    val rightIcon: ImageView get() = binding.rightIcon
    val title: TextView get() = binding.title

    init {
        // This runs after the superclass constructor has applied the XML attributes, so it
        // overrides any android:background set in layout XML.
        setBackgroundResource(R.drawable.core__title_bar_drawable)
    }
}
