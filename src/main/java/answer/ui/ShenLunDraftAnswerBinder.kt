/*
 * Shows the draft answer for the held question code, read from viewModel.getDisplayAnswer. Tapping
 * the draft opens AnswerInputFragment over R.id.root in the hosting AnswerActivity. When the
 * editor is dismissed, the row is rebound so the new draft is shown, and the listener given at
 * construction is notified.
 */
package answer.ui

import android.content.DialogInterface
import answer.editor.AnswerInputFragment
import answer.theme.AnswerThemeManager
import app.core.ActivityUtils
import app.question.log.AnswerInputOpenEvent
import app.ui.base.recycler.BindingItemBinder
import app.ui.base.recycler.BindingViewHolder
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.databinding.SelnotiaShenLunDraftAnswerItemBinding
import cn.selnotia.app.android.utils.eventbus.LiveBus

class ShenLunDraftAnswerBinder(
    private val viewModel: AnswerViewModel,
    private val userInputListener: OnUserInputListener
) : BindingItemBinder<QuestionCodeHolder, SelnotiaShenLunDraftAnswerItemBinding>() {

    interface OnUserInputListener {
        fun onUserInputChanged()
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<SelnotiaShenLunDraftAnswerItemBinding>, item: QuestionCodeHolder,
    ) {
        val answer = viewModel.getDisplayAnswer(item.questionCode)
        holder.viewBinding.content.text = answer
        holder.viewBinding.content.setOnClickListener {
            // The tap is ignored if the view is not in an AnswerActivity or the activity is
            // finishing.
            val activity = ActivityUtils.getActivity(holder.itemView) as AnswerActivity?
                ?: return@setOnClickListener
            if (activity.isFinishing) {
                return@setOnClickListener
            }
            // The tag check stops a second tap from stacking another editor on top of one that is
            // already open.
            if (activity.supportFragmentManager.findFragmentByTag("answer_input") != null) {
                return@setOnClickListener
            }
            // add keeps the answer screen underneath the editor, and addToBackStack lets Back
            // remove the editor.
            activity.supportFragmentManager.beginTransaction()
                .add(
                    R.id.root,
                    AnswerInputFragment.newInstance(
                        item.questionCode,
                        DialogInterface.OnDismissListener {
                            // The adapter position is read when the editor is dismissed, not when
                            // the row was bound. Rebinding rereads the draft from the view model.
                            adapter.notifyItemChanged(holder.adapterPosition)
                            userInputListener.onUserInputChanged()
                        }
                    ),
                    "answer_input"
                )
                .addToBackStack(null)
                .commit()
            // The event is posted right after commit, which runs asynchronously, so the fragment
            // may not be attached yet.
            LiveBus.postEvent(AnswerInputOpenEvent())
        }
        holder.viewBinding.content.setBackgroundResource(AnswerThemeManager.gradientBg)
        holder.viewBinding.content.setTextColor(AnswerThemeManager.inputDraftTextColor)
        holder.viewBinding.content.setHintTextColor(AnswerThemeManager.inputHintTextColor)
    }
}
