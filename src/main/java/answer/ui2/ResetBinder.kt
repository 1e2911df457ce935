/*
 * Binds a reset button that takes the removeFavoriteIcon drawable from the theme and, when tapped,
 * calls clearAll on the view model with no tracking or confirmation step.
 */
package answer.ui2

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import answer.theme.AnswerThemeManager
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel

class ResetBinder : BaseBottomActionItem() {
    override fun bindViewModel(owner: LifecycleOwner, vm: AnswerViewModel) {
        AnswerThemeManager.themeIdLive.observe(owner, Observer<Int?> { integer ->
            iconView?.setCompoundDrawablesWithIntrinsicBounds(
                AnswerThemeManager.removeFavoriteIcon,
                0,
                0,
                0
            )
        })
        // The listener holds only the view model, so the tap does not depend on the lifecycle
        // owner.
        iconView?.setOnClickListener(ResetClickListener(vm))
    }

    class ResetClickListener(private val model: AnswerViewModel) : View.OnClickListener {
        override fun onClick(v: View) {
            model.clearAll()
        }
    }
}
