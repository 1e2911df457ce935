/*
 * Binds the remove-wrong button: the theme observer sets its icon, and a tap records a statistics
 * event and then calls submitCurrentPaper on the view model.
 */
package answer.ui2

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import answer.theme.AnswerThemeManager
import app.answer.share.StatisticsUtils
import app.activity.StatEvent
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel

class RemoveBinder : BaseBottomActionItem() {
    override fun bindViewModel(owner: LifecycleOwner, vm: AnswerViewModel) {
        AnswerThemeManager.themeIdLive.observe(owner, Observer<Int> { integer ->
            iconView?.setCompoundDrawablesWithIntrinsicBounds(
                AnswerThemeManager.removeWrongIcon,
                0,
                0,
                0
            )
        })
        iconView?.setOnClickListener(RemoveClickListener(owner, vm))
    }

    class RemoveClickListener(
        private val owner: LifecycleOwner,
        private val model: AnswerViewModel
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // Tracking happens before the view model call, with the owner passed only when it is a
            // StatEvent and null otherwise.
            StatisticsUtils.trackEvent(owner as? StatEvent, "点击移除")
            model.submitCurrentPaper()
        }
    }
}
