/*
 * A text cell whose drawables react to three custom states: correct, wrong and done. The setters
 * keep the three flags mutually exclusive, because setting one to true clears the other two. Each
 * change calls refreshDrawableState, which reruns onCreateDrawableState so that it adds at most
 * one custom state to the view's base states.
 */
package cn.selnotia.app.android.widget.answer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import cn.selnotia.app.android.R

class AnswerSheetItem : AppCompatTextView {
    companion object {
        val STATE_CORRECT = intArrayOf(R.attr.selnotia__state_correct)
        val STATE_WRONG = intArrayOf(R.attr.selnotia__state_wrong)
        val STATE_DONE = intArrayOf(R.attr.selnotia__state_done)

        fun mergeStates(a: IntArray, b: IntArray): IntArray = View.mergeDrawableStates(a, b)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)


    var correct: Boolean = false
        set(value) {
            field = value
            // Clearing the other flags runs their setters again, but with false, so the chain
            // stops after one level.
            if (value) {
                wrong = false
                done = false
            }
            refreshDrawableState()
        }

    var wrong: Boolean = false
        set(value) {
            field = value
            if (value) {
                correct = false
                done = false
            }
            refreshDrawableState()
        }

    var done: Boolean = false
        set(value) {
            field = value
            if (value) {
                correct = false
                wrong = false
            }
            refreshDrawableState()
        }


    /**
     * Asks the superclass for one extra slot so mergeDrawableStates has room for the added state.
     * The order of the when means correct beats wrong, which beats done, although the setters
     * already prevent overlap. With all three false, no slot is reserved and only the base states
     * are returned.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        return when {
            correct -> {
                val states = super.onCreateDrawableState(extraSpace + 1)
                mergeStates(states, STATE_CORRECT)
            }

            wrong -> {
                val states = super.onCreateDrawableState(extraSpace + 1)
                mergeStates(states, STATE_WRONG)
            }

            done -> {
                val states = super.onCreateDrawableState(extraSpace + 1)
                mergeStates(states, STATE_DONE)
            }

            else -> super.onCreateDrawableState(extraSpace)
        }
    }
}
