/*
 * Hosts the screen for one question, identified by a code passed in the arguments. `newInstance`
 * stores the code, `onCreate` reads it back, and `onViewCreated` starts `loadQuestion`, or shows
 * an error if the code or view model is missing. `loadQuestion` binds the question's `ViewState`
 * to the state layout. When that state becomes content, it asks the registered
 * `QuestionFragmentFactory` for a child fragment and swaps it into the content container.
 * Pull-to-refresh runs `loadQuestion` again.
 */
package app.answer.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import app.arch.binding.StateBinder
import app.arch.data.ViewState
import app.core.di.ServiceLocator
import cn.selnotia.app.android.answer.QuestionFragmentFactory
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.databinding.SelnotiaQuestionContailerFragmentBinding

class QuestionContainerFragment : AnswerBaseFragment<SelnotiaQuestionContailerFragmentBinding>() {
    companion object {
        fun newInstance(questionCode: String): QuestionContainerFragment {
            return QuestionContainerFragment().also {
                it.arguments = Bundle().apply {
                    // This key must match the one read in `onCreate`.
                    putString("question_code", questionCode);
                }
            }
        }
    }

    private var questionCode : String? = null;
    override fun getStatName(): String = "问题中间页"

    /**
     * Loading happens in `onViewCreated` instead, once the view model and view binding exist.
     */
    override fun loadData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        questionCode = arguments?.getString("question_code");
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = answerViewModel;
        val code = questionCode;
        if (code != null && viewModel != null) {
            binding.stateLayout.setOnRefreshListener {
                loadQuestion(code, viewModel)
            }
            loadQuestion(code, viewModel)
        } else {
            // No refresh listener is set here, so this error state cannot be retried from the
            // layout.
            binding.stateLayout.showError()
        }
    }

    private fun loadQuestion(code: String, viewModel: AnswerViewModel) {
        val state = viewModel.getQuestionState(code)
        StateBinder.bind(state, this, binding.stateLayout)
        state.observe(viewLifecycleOwner, Observer {
            if (it is ViewState.ContentState) {
                val data = viewModel.getQuestionData(code)
                if (data != null) {
                    // A fragment that is created but not resumed does not take over as the current
                    // question.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        viewModel.setCurrentQuestion(data)
                    }
                    val factory = ServiceLocator.get(ServiceLocator.container, QuestionFragmentFactory::class.java)
                    val f = factory.makeFragment(data);
                    // The replace runs synchronously and does not throw if state has already been
                    // saved, so it is safe to call from a LiveData callback.
                    childFragmentManager.beginTransaction()
                        .replace(binding.contentContainer.id, f)
                        .commitNowAllowingStateLoss()
                } else {
                    // A content state with no question data is shown as empty.
                    binding.stateLayout.showEmpty()
                }
            }
        })
    }
}
