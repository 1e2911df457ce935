package cn.callalin.android.sdk.priv.item.drive

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RestrictTo
import app.core.utils.DensityUtils

/**
 * The drive pages' network error: a message and a retry button, whose click goes to the listener.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class NetErrorView(context: Context) : LinearLayout(context) {

    interface OnButtonClickListener {
        fun onClick()
    }

    private var listener: OnButtonClickListener? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val message = TextView(context)
        message.text = "网络连接失败"
        message.setTextColor(Color.DKGRAY)
        addView(message)
        val button = TextView(context)
        button.text = "重试"
        button.setTextColor(Color.WHITE)
        button.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5))
        val padding = DensityUtils.dpToPxInt(10)
        button.setPadding(padding * 2, padding, padding * 2, padding)
        button.setOnClickListener { listener?.onClick() }
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.topMargin = padding
        addView(button, params)
    }

    fun setOnButtonClickListener(listener: OnButtonClickListener?) {
        this.listener = listener
    }
}
