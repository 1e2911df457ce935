/*
 * Title bar holding a left icon, a title and right-side text; the getters hand out the bound views
 * so callers set text, images and listeners on them directly.
 */
package cn.selnotia.app.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.selnotia.app.android.databinding.SelnotiaTitleBarWithRightTextBinding

/**
 * 标题栏，右侧有文字的
 */
class TitleBarWithRightText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated into this view at construction, so the views exist before any getter is used.
     */
    private val binding = SelnotiaTitleBarWithRightTextBinding.inflate(LayoutInflater.from(context), this)

    val leftIcon: ImageView get() = binding.leftIcon
    val rightText: TextView get() = binding.rightText
    val title: TextView get() = binding.title
}
