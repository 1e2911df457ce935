/*
 * Wires an AnswerActivity's draft panel to its AnswerViewModel, with paperLoaded as the only
 * switch. When it becomes true, the panel opens and loads the stored draft for the current
 * question code. When it becomes false, the panel hides and the draft is saved. The close button
 * and back press only set paperLoaded to false, so every close goes through the same observer
 * path. The clear, undo and redo buttons act on the DraftView, and each draft change refreshes
 * which of them are enabled.
 */
package cn.selnotia.app.android.answer.logic

import android.graphics.Color
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.databinding.SelnotiaAnswerActivityBinding
import cn.selnotia.app.android.widget.DraftView

class DraftLogic : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        // For any other owner, nothing is wired.
        val activity = owner as? AnswerActivity
        if (activity == null) {
            return
        }
        val viewModel = activity.viewModel
        // One callback is reused: it is added on every open and removed on every close.
        val backCallback = DraftBackPressedCallback(viewModel, true)
        val binding = activity.viewBinding
        // The observer closure captures this flag, so nothing is saved before the panel has been
        // opened at least once, for example if the first value observed is false.
        var draftShown = false
        // observe draft layout show state
        viewModel.paperLoaded.observe(activity, object : Observer<Boolean> {
            override fun onChanged(show: Boolean) {
                if (show) {
                    activity.setStatusBarColor(Color.WHITE)
                    binding.draftLayout.visibility = View.VISIBLE
                    draftShown = true
                    // While registered, this callback turns a back press into a panel close.
                    activity.onBackPressedDispatcher.addCallback(activity, backCallback)   // intercept back press to close draft layout
                    // load draft while opening
                    val qCode = viewModel.getCurrentCode().value
                    // Without a current code, the panel keeps whatever content it already had.
                    if (qCode != null) {
                        val serialized = viewModel.getDraft(qCode)
                        if (serialized != null) {
                            binding.draft.fromJson(serialized)
                        } else {
                            // A code with no saved draft starts blank instead of showing the
                            // previous content.
                            binding.draft.reset()
                        }
                    }
                } else {
                    binding.draftLayout.visibility = View.GONE
                    activity.setStatusBarColor(Color.TRANSPARENT)
                    // Once removed, back presses are no longer intercepted by the draft panel.
                    backCallback.remove()
                    // save draft while closing
                    val qCode = viewModel.getCurrentCode().value
                    if (qCode != null && draftShown) {
                        val draftJson: String = binding.draft.toJson()
                        viewModel.saveDraft(qCode, draftJson)
                    }
                }
            }
        })
        // close draft layout while closing button clicked
        binding.draftClose.setOnClickListener(DraftCloseListener(viewModel))
        binding.draft.onDraftChangedListener = object : DraftView.OnDraftChangedListener {
            override fun onDraftChanged(draftView: DraftView) {
                // The button states are refreshed after every edit to the draft.
                updateDraftButtons(binding)
            }
        }
        binding.draftClear.setOnClickListener(DraftClearListener(binding))
        binding.draftUndo.setOnClickListener(DraftUndoListener(binding))
        binding.draftRedo.setOnClickListener(DraftRedoListener(binding))
        // init draft buttons
        updateDraftButtons(binding)
    }

    /**
     * Each button's enabled state mirrors the matching DraftView query.
     */
    private fun updateDraftButtons(binding: SelnotiaAnswerActivityBinding) {
        val draft = binding.draft
        binding.draftClear.isEnabled = draft.canClear()
        binding.draftUndo.isEnabled = draft.canUndo()
        binding.draftRedo.isEnabled = draft.canRedo()
    }

    private class DraftBackPressedCallback(
        private val model: AnswerViewModel, enabled: Boolean,
    ) : OnBackPressedCallback(enabled) {
        override fun handleOnBackPressed() {
            // Setting false triggers the observer's close branch, which hides the panel, removes
            // this callback and saves the draft.
            model.paperLoaded.value = false
        }
    }

    private class DraftCloseListener(private val model: AnswerViewModel) : View.OnClickListener {
        override fun onClick(view: View) {
            // This goes through the same paperLoaded path as the back press, so closing also saves
            // the draft.
            model.paperLoaded.value = false
        }
    }

    private class DraftClearListener(private val binding: SelnotiaAnswerActivityBinding) : View.OnClickListener {
        override fun onClick(view: View) {
            binding.draft.clear()
        }
    }

    private class DraftUndoListener(private val binding: SelnotiaAnswerActivityBinding) : View.OnClickListener {
        override fun onClick(view: View) {
            binding.draft.undo()
        }
    }

    private class DraftRedoListener(private val binding: SelnotiaAnswerActivityBinding) : View.OnClickListener {
        override fun onClick(view: View) {
            binding.draft.redo()
        }
    }
}
