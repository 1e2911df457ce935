/*
 * Binds a wrong-answer counter: the theme observer sets the wrong icon and text color, and an
 * observer on the view model's wrong count writes the number into the view.
 */
package answer.ui2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import answer.theme.AnswerThemeManager
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel

class CountBinder : BaseBottomActionItem() {
    override fun bindViewModel(owner: LifecycleOwner, vm: AnswerViewModel) {
        AnswerThemeManager.themeIdLive.observe(owner, Observer<Int> { integer ->
            iconView?.setCompoundDrawablesWithIntrinsicBounds(
                AnswerThemeManager.wrongIcon,
                0,
                0,
                0
            )
            iconView?.setTextColor(AnswerThemeManager.wrongTextColor)
        })
        // Shows "0" until the wrong-count LiveData delivers a value.
        iconView?.setText("0")
        val countObserver: Observer<Int> = Observer<Int> { integer ->
            iconView?.setText(integer.toString())
            // Selected marks a non-zero count: 0 leaves the view unselected, and 3 selects it.
            iconView?.setSelected(integer > 0)
        }
        vm.getWrongCount().observe(owner, countObserver)
    }
}
