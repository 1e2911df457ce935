/*
 * Binds a bottom-bar item that shows the current question's position out of the total and opens
 * the answer sheet when tapped. Two observers, one for question-code changes and one for theme
 * changes, both end in refreshProgress. refreshProgress reads the view model's code list and
 * current code as they stand at that moment. setClickable only matters if it is called before
 * bindViewModel, because the listener is attached there and nowhere else.
 */
package answer.ui2

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.answer.fragment.AnswerSheetDialog
import answer.theme.AnswerThemeManager
import answer.editor.SafeDialogFragment
import app.answer.share.StyledTextBuilder
import app.core.ActivityUtils
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel

class AnswerProgressBinder : BaseBottomActionItem() {
    private var clickable: Boolean = true

    fun setClickable(clickable: Boolean) {
        this.clickable = clickable
    }

    override fun bindViewModel(owner: LifecycleOwner, vm: AnswerViewModel) {
        vm.getCurrentQuestionCodeLive().observe(owner, Observer<String> { s -> refreshProgress(vm) })
        // A theme change swaps the left drawable and then re-runs refreshProgress, so both text
        // colors follow the new theme.
        AnswerThemeManager.themeIdLive.observe(owner, Observer<Int> { integer ->
            iconView?.setCompoundDrawablesWithIntrinsicBounds(
                AnswerThemeManager.answerSheetIcon,
                0,
                0,
                0
            )
            refreshProgress(vm)
        })
        if (clickable) {
            iconView?.setOnClickListener(ProgressClickListener(vm))
        }
    }

    // Shows "current/total", each part in its own text color.
    private fun refreshProgress(model: AnswerViewModel) {
        val view = iconView ?: return
        val questionCodes: List<String>? = model.questionCodeList.value
        val total: Int = if (questionCodes == null) 0 else questionCodes.size
        val code: String? = model.getCurrentQuestionCodeLive().value
        // indexOf returns -1 for a code not in the list, so the shown position becomes 0. For
        // example, codes [a, b, c] with current b give "2/3", and a null list gives "0/0".
        val index = if (code != null && questionCodes != null) questionCodes.indexOf(code) + 1 else 0
        val builder = StyledTextBuilder()
        builder.append(index.toString(), AnswerThemeManager.inputNormalTextColor)
        builder.append("/" + total, AnswerThemeManager.inputLimitTextColor)
        view.setText(builder)
    }

    class ProgressClickListener(private val model: AnswerViewModel) : View.OnClickListener {
        override fun onClick(v: View) {
            // Returns early when the view's context gives no activity or the activity is
            // finishing, so no dialog is shown on a closing screen.
            val activity = ActivityUtils.getActivity(v.context) as AnswerActivity?
            if (activity == null || activity.isFinishing()) {
                return
            }
            model.chapterList.value
            val sheetDialog: SafeDialogFragment = AnswerSheetDialog()
            sheetDialog.show(activity.supportFragmentManager, "answer_sheet")
        }
    }
}
