package cn.callalin.android.sdk.priv.item.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.annotation.RestrictTo
import androidx.appcompat.widget.AppCompatTextView

@RestrictTo(RestrictTo.Scope.LIBRARY)
class AutoHideTextView : AppCompatTextView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Measuring with UNSPECIFIED height gives the full text height, so the view is hidden rather
     * than shown with clipped text.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 首先计算出不限制尺寸，实际文字的所占高度
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))

        val availableHeight = MeasureSpec.getSize(heightMeasureSpec)

        if (measuredHeight > availableHeight) {
            // 空间不足时，直接隐藏控件
            // INVISIBLE with no size rather than GONE: the parent goes on measuring it, so it shows
            // again once the parent gives it room.
            visibility = View.INVISIBLE
            setMeasuredDimension(0, 0)
        } else {
            // 空间够用时，正常计算尺寸
            visibility = View.VISIBLE
            // The second pass measures again with the parent's real constraints.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

}
