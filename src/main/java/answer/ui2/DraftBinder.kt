/*
 * Binds the draft button: the theme observer keeps its icon current, and a tap records a
 * statistics event and then drives the view model through a fixed sequence of steps.
 */
package answer.ui2

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import answer.theme.AnswerThemeManager
import app.answer.tips.DraftTip
import app.answer.share.StatisticsUtils
import app.question.log.PlaceholderHolder
import app.activity.StatEvent
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.utils.eventbus.LiveBus

class DraftBinder : BaseBottomActionItem() {
    override fun bindViewModel(owner: LifecycleOwner, vm: AnswerViewModel) {
        AnswerThemeManager.themeIdLive.observe(owner, Observer<Int?> { integer ->
            iconView?.setCompoundDrawablesWithIntrinsicBounds(
                AnswerThemeManager.draftIcon,
                0,
                0,
                0
            )
        })
        iconView?.setOnClickListener(DraftClickListener(owner, vm))
    }

    class DraftClickListener(
        private val owner: LifecycleOwner,
        private val model: AnswerViewModel
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // The safe cast passes null when the owner is not a StatEvent, so the tracking call is
            // still made.
            StatisticsUtils.trackEvent(owner as? StatEvent, "点击草稿")
            // paperLoaded is set and the PlaceholderHolder event is posted before the tip is
            // queued.
            model.paperLoaded.value = true
            LiveBus.postEvent(PlaceholderHolder())
            // Enqueueing and then calling runNext puts the DraftTip on the view model's delay
            // queue and asks the handler to proceed right away instead of waiting for a later
            // trigger.
            model.delayHandler.enqueue(DraftTip())
            model.delayHandler.runNext()
        }
    }
}
