/*
 * Binds a counter for the view model's answer count, built like the wrong-answer counter but with
 * the correct icon and correct text color.
 */
package answer.ui2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import answer.theme.AnswerThemeManager
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel

class ScoreBinder : BaseBottomActionItem() {
    override fun bindViewModel(owner: LifecycleOwner, vm: AnswerViewModel) {
        // Shows "0" until the first value arrives. Each update writes the number and selects the
        // view when it is above zero: 5 selects it, and 0 clears it.
        iconView?.setText("0")
        val countObserver: Observer<Int> = Observer<Int> { integer ->
            iconView?.setText(integer.toString())
            iconView?.setSelected(integer > 0)
        }
        vm.getAnswerCount().observe(owner, countObserver)
        AnswerThemeManager.themeIdLive.observe(owner, Observer<Int> { integer ->
            iconView?.setCompoundDrawablesWithIntrinsicBounds(
                AnswerThemeManager.correctIcon,
                0,
                0,
                0
            )
            iconView?.setTextColor(AnswerThemeManager.correctTextColor)
        })
    }
}
