/*
 * Shows two radio tabs that switch directShowState between false for the left tab and true for the
 * right tab, and logs a statistics event each time that state changes. The constructor flag picks
 * which tab is checked at bind and the matching initial state, and checking a tab afterwards
 * writes its value through the check listeners. createView must run before bind, since bind
 * reaches the tabs only through nullable fields.
 */
package app.answer.review

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.activity.StatEvent
import app.answer.share.StatisticsUtils
import answer.theme.AnswerThemeManager
import app.answer.tips.DirectShowAnswerTip
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel

class TabTitle(private val isDefaultRightTab: Boolean) : ReviewItem() {
    private var leftTab: RadioButton? = null
    private var rightTab: RadioButton? = null

    override fun createView(context: Context, container: ViewGroup?): View {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.selnotia__tab_title_item, container, false)

        leftTab = view.findViewById(R.id.left_tab)
        rightTab = view.findViewById(R.id.right_tab)

        return view
    }

    override fun bind(lifecycleOwner: LifecycleOwner, viewModel: AnswerViewModel) {
        // The state is set directly as well as checking the tab, because the check listeners are
        // attached only below and so do not fire for this first check.
        if (isDefaultRightTab) {
            rightTab?.setChecked(true)
            viewModel.directShowState.value = true
        } else {
            leftTab?.setChecked(true)
            viewModel.directShowState.value = false
        }

        // Unchecked callbacks are ignored, so only the tab that becomes checked writes the state.
        leftTab?.setOnCheckedChangeListener(LeftTabCheckListener(viewModel))
        rightTab?.setOnCheckedChangeListener(RightTabCheckListener(viewModel))

        rightTab?.let { viewModel.delayHandler.enqueue(DirectShowAnswerTip(it)) }

        // LiveData delivers its current value once the owner is active, so the tab chosen at bind
        // is logged too.
        viewModel.directShowState.observe(lifecycleOwner, TabVisibilityObserver(lifecycleOwner))

        AnswerThemeManager.instance.getThemeIdLive().observe(lifecycleOwner, Observer {
            // Only the left tab's text color is reset on a theme change; both tabs get new
            // backgrounds.
            leftTab?.setBackgroundResource(AnswerThemeManager.instance.getTitleTabLeftBg())
            rightTab?.setBackgroundResource(AnswerThemeManager.instance.getTitleTabRightBg())
            leftTab?.setTextColor(AnswerThemeManager.instance.getTitleTabTextColor())
        })
    }

    class LeftTabCheckListener(private val viewModel: AnswerViewModel) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            if (isChecked) {
                viewModel.directShowState.value = false
            }
        }
    }

    class RightTabCheckListener(private val viewModel: AnswerViewModel) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            if (isChecked) {
                viewModel.directShowState.value = true
            }
        }
    }

    class TabVisibilityObserver(private val lifecycleOwner: LifecycleOwner) : Observer<Boolean> {
        override fun onChanged(isVisible: Boolean) {
            // The event is logged with the owner only if it implements StatEvent; otherwise the
            // safe cast passes null.
            val activity = lifecycleOwner as? StatEvent
            StatisticsUtils.trackEvent(activity, if (isVisible) "背题tab展现" else "答题tab展现")
        }
    }
}
