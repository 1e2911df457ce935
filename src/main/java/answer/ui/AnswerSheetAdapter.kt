/*
 * Binds one cell of the answer-sheet grid for each question. Each cell shows the question number,
 * with the text size reduced as the number gets longer, and status flags taken from the view
 * model. It also highlights the selected position and shows badges for special style and blank
 * codes. Tapping a cell hands that question's code to the view model unless it is already the
 * current one, then closes the dialog.
 */
package answer.ui

import android.text.TextUtils
import android.view.View
import app.answer.fragment.AnswerSheetDialog
import answer.theme.AnswerThemeManager
import app.ui.base.recycler.BindingItemBinder
import app.ui.base.recycler.BindingViewHolder
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.databinding.SelnotiaAnswerSheetItemBinding

internal class AnswerSheetAdapter(
    private val viewModel: AnswerViewModel,
    private val dialog: AnswerSheetDialog
) : BindingItemBinder<QuestionRef, SelnotiaAnswerSheetItemBinding>() {
    /**
     * Holds a 0-based position, compared against the 1-based question numbers. It starts at -1, so
     * no cell is highlighted until a position is set.
     */
    private var selectedPosition = -1
    /**
     * Only stores the value; cells that are already bound show it after they are rebound.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<SelnotiaAnswerSheetItemBinding>,
        item: QuestionRef
    ) {
        holder.viewBinding.answerSheetItem.text = item.number.toString()
        // The text shrinks with digit count: 999 is shown at 16, 1000 at 13, and 10000 at 10.
        holder.viewBinding.answerSheetItem.textSize =
            (if (item.number < 1000) 16.0f else if (item.number < 10000) 13.0f else 10.0f)
        val isInteractiveMode = viewModel.answerType == 2
        // Question style 7 marks a cell as special; such cells show the cantAnswer badge.
        val isSpecialStyle = viewModel.getQuestionStyle(item.questionCode) == 7
        val itemView = holder.viewBinding.answerSheetItem
        // Outside interactive mode, answered is checked before wrong. Interactive mode shows only
        // the done state.
        if (!isInteractiveMode && viewModel.isAnswered(item.questionCode)) {
            itemView.correct = true
        } else if (!isInteractiveMode && viewModel.isWrong(item.questionCode)) {
            itemView.wrong = true
        } else if (!isInteractiveMode && isSpecialStyle) {
            itemView.correct = false
            itemView.wrong = false
            itemView.done = viewModel.isInteractive(item.questionCode)
        } else {
            itemView.correct = false
            itemView.wrong = false
            itemView.done = viewModel.isInteractive(item.questionCode)
        }
        // Number 1 is highlighted when selectedPosition is 0.
        itemView.isSelected = item.number - 1 == selectedPosition
        holder.viewBinding.cantAnswer.visibility = if (isSpecialStyle) View.VISIBLE else View.INVISIBLE
        holder.viewBinding.markImage.visibility =
            if (viewModel.isBlankCode(item.questionCode)) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener {
            if (!TextUtils.equals(
                    item.questionCode,
                    viewModel.getCurrentQuestionCodeLive().value
                )
            ) {
                // Tapping the cell of the current question only closes the dialog.
                viewModel.addAnswered(item.questionCode)
            }
            dialog.dismiss()
        }


        // The theme resources are applied on every bind, so cells follow the current theme.
        holder.viewBinding.answerSheetItem.setBackgroundResource(AnswerThemeManager.getInstance().answerSheetItemBg)
        holder.viewBinding.answerSheetItem.setTextColor(AnswerThemeManager.getInstance().answerSheetItemTextColor)
        holder.viewBinding.markImage.setImageResource(AnswerThemeManager.getInstance().answerSheetMarkIcon)
    }
}
