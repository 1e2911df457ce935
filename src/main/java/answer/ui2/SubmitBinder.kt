/*
 * Binds the hand-in button. Unlike the icon items, it inflates its own layout in createView and
 * keeps the hand_in TextView. bindViewModel then attaches the click listener and a theme observer
 * for the background and text color. createView must run before bindViewModel, or both calls act
 * on a null view.
 */
package answer.ui2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.answer.fragment.ExamTipsDialog
import answer.theme.AnswerThemeManager
import app.answer.share.StatisticsUtils
import app.activity.StatEvent
import app.core.ActivityUtils
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel

class SubmitBinder : BottomActionHolder() {
    /**
     * Set only in createView; before that it is null, and the safe calls that use it do nothing.
     */
    private var submitView: TextView? = null
    override fun createView(context: Context, container: ViewGroup?): View {
        // attachToRoot is false, so the inflated view is returned instead of being added to
        // container.
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.selnotia__bottom_hand_in_item, container, false)
        submitView = view.findViewById(R.id.hand_in)
        return view
    }

    override fun bindViewModel(owner: LifecycleOwner, vm: AnswerViewModel) {
        submitView?.setOnClickListener(SubmitClickListener(vm))
        AnswerThemeManager.themeIdLive.observe(owner, Observer<Int?> { integer ->
            submitView?.setBackgroundResource(AnswerThemeManager.submitButtonBg)
            submitView?.setTextColor(AnswerThemeManager.primaryButtonTextColor)
        })
    }

    class SubmitClickListener(private val model: AnswerViewModel) : View.OnClickListener {
        override fun onClick(v: View) {
            // Nothing happens when the context gives no activity. Otherwise the tap is tracked
            // against that activity, and the submit dialog is shown with the view model and the
            // activity.
            val activity = ActivityUtils.getActivity(v.context)
            if (activity != null) {
                StatisticsUtils.trackEvent(activity as? StatEvent, "点击交卷")
                ExamTipsDialog.showSubmitDialog(model, activity)
            }
        }
    }
}
