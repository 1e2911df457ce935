package cn.callalin.android.sdk.priv.item.drive

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RestrictTo
import app.core.utils.DensityUtils

/**
 * A section head between the drive pages' parts: its text, in a colour given as "#RRGGBB".
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class SplitView(context: Context) : LinearLayout(context) {

    private val textView = TextView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        val padding = DensityUtils.dpToPxInt(12)
        setPadding(padding, padding, padding, padding)
        textView.setTextColor(Color.BLACK)
        addView(textView)
    }

    fun setSplitText(text: String) {
        textView.text = text
    }

    /** A colour that does not parse leaves the text colour as it was. */
    fun setSplitTextColor(color: String) {
        try {
            textView.setTextColor(Color.parseColor(color))
        } catch (e: IllegalArgumentException) {
        }
    }
}
