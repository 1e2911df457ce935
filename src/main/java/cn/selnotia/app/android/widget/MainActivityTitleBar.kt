/*
 * A FrameLayout title bar that inflates its binding layout into itself and applies the core
 * title-bar background. It exposes the binding's left icon, message center view and title so
 * callers can configure them.
 */
package cn.selnotia.app.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cn.callalin.android.message.view.MessageCenterView
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaMainActivityTitleBarBinding

class MainActivityTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Because the layout is inflated with this as the parent, its views become children
     * immediately.
     */
    private val binding = SelnotiaMainActivityTitleBarBinding
        .inflate(LayoutInflater.from(context), this)

    init {
        setBackgroundResource(R.drawable.core__title_bar_drawable)
    }

    val leftIcon: ImageView get() = binding.leftIcon

    val messageCenterView: MessageCenterView get() = binding.messageCenterView

    val title: TextView get() = binding.title

}
