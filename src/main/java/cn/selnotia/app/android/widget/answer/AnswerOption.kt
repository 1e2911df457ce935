/*
 * A horizontal, pressable row that pairs an option label (iconView) with its option text
 * (textView), both AnswerText views inflated from a layout. Every change to selection,
 * multi-select mode or result flags is passed to both children, so they show matching drawable
 * states. The read-only correct, wrong and excluded values are read from iconView alone. Touches
 * stop at this row, so listeners belong on the AnswerOption itself.
 */
package cn.selnotia.app.android.widget.answer

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import app.core.utils.DensityUtils
import cn.selnotia.app.android.R

class AnswerOption : LinearLayout {
    lateinit var iconView: AnswerText
    lateinit var textView: AnswerText
        private set

    @JvmOverloads
    constructor(context: Context, attr: AttributeSet? = null) : super(context, attr) {
        orientation = HORIZONTAL
        val typedValue = TypedValue()
        // Resolves the theme's selectable background so the row shows the standard press feedback;
        // passing true resolves references, which yields a resource id that setBackgroundResource
        // can use.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
        setBackgroundResource(typedValue.resourceId)
        // In the layout preview DensityUtils is skipped and a fixed 26 px is applied, which is 13
        // dp at 2x density.
        val padding: Int = if (isInEditMode) 26 else DensityUtils.dpToPx(13f)
        setPadding(0, padding, 0, padding)
        LayoutInflater.from(context).inflate(R.layout.selnotia__answer_item, this)
        // The !! makes a layout without either id fail during construction rather than on first
        // use.
        iconView = findViewById(R.id.answer_icon)!!
        textView = findViewById(R.id.answer_text)!!
    }

    fun setOptionText(option: CharSequence, text: CharSequence) {
        iconView.text = option
        textView.text = text
    }

    val correct: Boolean
        get() = iconView.correct

    val excluded: Boolean
        get() = iconView.excluded

    val wrong: Boolean
        get() = iconView.wrong

    var multiSelect: Boolean
        get() = iconView.multiSelect
        set(value) {
            iconView.multiSelect = value
            textView.multiSelect = value
        }

    /**
     * Selection is read back from iconView, which setSelected keeps in step with the row's own
     * flag.
     */
    override fun isSelected(): Boolean {
        return iconView.isSelected
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        iconView.isSelected = selected
        textView.isSelected = selected
    }

    /**
     * Both children get the same flags, and each AnswerText decides which one wins when several
     * are true.
     */
    fun setStates(correct: Boolean, wrong: Boolean, selected: Boolean, excluded: Boolean, missSelection: Boolean) {
        iconView.setStates(correct, wrong, selected, excluded, missSelection)
        textView.setStates(correct, wrong, selected, excluded, missSelection)
    }

    // The whole option handles touches; its children never receive them.
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }
}
