/*
 * Binds the mark toggle. Its selected state mirrors vm.isBlankCode for the current question. A tap
 * flips the state, passes it to setMarked and shows a toast. Binding also queues a MarkQuestionTip
 * tied to the icon view.
 */
package answer.ui2

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import answer.theme.AnswerThemeManager
import app.answer.tips.MarkQuestionTip
import app.answer.share.StatisticsUtils
import app.activity.StatEvent
import app.core.util.ToastUtils
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel

class MarkBinder : BaseBottomActionItem() {
    override fun bindViewModel(owner: LifecycleOwner, vm: AnswerViewModel) {
        AnswerThemeManager.themeIdLive.observe(owner, Observer<Int> { integer ->
            iconView?.setCompoundDrawablesWithIntrinsicBounds(
                AnswerThemeManager.markIcon,
                0,
                0,
                0
            )
        })
        vm.getCurrentQuestionCodeLive().observe(owner, Observer<String> { s ->
            iconView?.setSelected(vm.isBlankCode(s))
        })
        iconView?.setOnClickListener(MarkClickListener(owner, vm))
        // The tip is only enqueued here, not run, and only when iconView exists, because the tip
        // takes the view.
        iconView?.let { vm.delayHandler.enqueue(MarkQuestionTip(it)) }
    }

    class MarkClickListener(
        private val owner: LifecycleOwner,
        private val model: AnswerViewModel
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            StatisticsUtils.trackEvent(owner as? StatEvent, "点击标记")
            // The toggle comes first so that setMarked and the toast both read the new state;
            // tapping a selected icon unmarks it and shows the cancel message.
            v.isSelected = !v.isSelected()
            model.setMarked(v.isSelected)
            ToastUtils.show(if (v.isSelected()) "已经标记" else "取消标记")
        }
    }
}
