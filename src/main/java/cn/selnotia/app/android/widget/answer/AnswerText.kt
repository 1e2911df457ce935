/*
 * A text view used as the label or body of an answer option that maps quiz results onto custom
 * drawable states. setStates records correct, wrong, excluded and missSelection along with the
 * view's selected flag, then refreshes the drawable state. multiSelect adds an extra state for
 * multiple-choice questions. onCreateDrawableState picks exactly one custom combination by a fixed
 * priority, so a selector drawable only has to match that combination.
 */
package cn.selnotia.app.android.widget.answer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import cn.selnotia.app.android.R

class AnswerText : AppCompatTextView {
    companion object {
        val STATE_MULTI_CORRECT = intArrayOf(R.attr.selnotia__state_multi_select, R.attr.selnotia__state_correct)
        val STATE_MULTI_WRONG = intArrayOf(R.attr.selnotia__state_multi_select, R.attr.selnotia__state_wrong)
        val STATE_MULTI_MISS_SELECTION = intArrayOf(R.attr.selnotia__state_multi_select, R.attr.selnotia__state_miss_selection)
        val STATE_MULTI_EXCLUDED = intArrayOf(R.attr.selnotia__state_multi_select, R.attr.selnotia__state_excluded)
        val STATE_MULTI_SELECT = intArrayOf(R.attr.selnotia__state_multi_select)
        val STATE_CORRECT = intArrayOf(R.attr.selnotia__state_correct)
        val STATE_WRONG = intArrayOf(R.attr.selnotia__state_wrong)
        val STATE_EXCLUDED = intArrayOf(R.attr.selnotia__state_excluded)

        fun mergeStates(a: IntArray, b: IntArray): IntArray = View.mergeDrawableStates(a, b)
    }

    /**
     * Changing the mode refreshes at once, while the result flags only refresh through setStates.
     */
    var multiSelect = false
        set(value) {
            field = value
            refreshDrawableState()
        }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    /**
     * These flags have private setters, so setStates is the only way to change them and all four
     * always change together.
     */
    var correct = false
        private set

    var wrong = false
        private set

    var excluded: Boolean = false
        private set

    var missSelection = false
        private set

    /**
     * The first match wins. In multi-select mode the order is missSelection, correct, wrong,
     * excluded, then plain multi-select; otherwise it is correct, wrong, excluded. For example,
     * multiSelect with correct and wrong both true yields multi_select plus correct only.
     * missSelection has no effect outside multi-select mode.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        return when {
            multiSelect && missSelection -> {
                // Two extra slots are reserved because two attributes are appended.
                val states = super.onCreateDrawableState(extraSpace + 2)
                mergeStates(states, STATE_MULTI_MISS_SELECTION)
            }

            multiSelect && correct -> {
                val states = super.onCreateDrawableState(extraSpace + 2)
                mergeStates(states, STATE_MULTI_CORRECT)
            }

            multiSelect && wrong -> {
                val states = super.onCreateDrawableState(extraSpace + 2)
                mergeStates(states, STATE_MULTI_WRONG)
            }

            multiSelect && excluded -> {
                val states = super.onCreateDrawableState(extraSpace + 2)
                mergeStates(states, STATE_MULTI_EXCLUDED)
            }

            multiSelect -> {
                val states = super.onCreateDrawableState(extraSpace + 1)
                mergeStates(states, STATE_MULTI_SELECT)
            }

            correct -> {
                val states = super.onCreateDrawableState(extraSpace + 1)
                mergeStates(states, STATE_CORRECT)
            }

            wrong -> {
                val states = super.onCreateDrawableState(extraSpace + 1)
                mergeStates(states, STATE_WRONG)
            }

            excluded -> {
                val states = super.onCreateDrawableState(extraSpace + 1)
                mergeStates(states, STATE_EXCLUDED)
            }

            else -> {
                super.onCreateDrawableState(extraSpace)
            }
        }
    }

    fun setStates(correct: Boolean, wrong: Boolean, selected: Boolean, excluded: Boolean, missSelection: Boolean) {
        this.correct = correct
        this.wrong = wrong
        // setSelected refreshes only when the value changes, and it runs before excluded and
        // missSelection are written, so the closing refreshDrawableState is what applies all five
        // flags.
        setSelected(selected)
        this.excluded = excluded
        this.missSelection = missSelection
        refreshDrawableState()
    }
}
