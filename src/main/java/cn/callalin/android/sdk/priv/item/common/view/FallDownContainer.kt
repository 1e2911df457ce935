/*
 * Places only the first child, stretched to the container's width, with its top at childY and its
 * own measured height. Changing childY triggers requestLayout, so the child moves on the next
 * layout pass. Any further children get no layout call here.
 */
package cn.callalin.android.sdk.priv.item.common.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class FallDownContainer : FrameLayout {

    private var childY = 0
        set(value) {
            field = value
            requestLayout()
        }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (childCount > 0) {
            val firstChild = getChildAt(0)
            // The width comes from right - left, not from the child's measured width.
            firstChild.layout(0, childY, right - left, childY + firstChild.measuredHeight)
        }
    }

}
