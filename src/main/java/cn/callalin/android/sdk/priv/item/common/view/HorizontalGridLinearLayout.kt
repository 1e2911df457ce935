package cn.callalin.android.sdk.priv.item.common.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * One row of a grid ad: its cells side by side.
 */
class HorizontalGridLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    init {
        orientation = HORIZONTAL
    }
}
