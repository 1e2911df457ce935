/*
 * Shows the user's exercise summary for one label. onViewCreated wires pull-to-refresh and binds
 * LabelViewModel's state and exercise LiveData to the layout. Each onResume requests the info
 * without forcing, and a refresh forces a reload. Results arrive through exerciseLiveData in
 * showExerciseInfo, which fills the text views and points the continue button at AnswerActivity.
 * Because viewModel is only assigned in onViewCreated, loadData(Boolean) must not run before the
 * view exists.
 */
package app.home

import android.os.Bundle
import android.view.View
import answer.editor.ViewBindingFragment
import app.advert.viewmodel.LabelViewModel
import app.answer.share.AppUtils
import app.answer.share.StatisticsUtils
import app.arch.binding.StateBinder
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.databinding.SelnotiaMyExerciseInfoFragmentBinding
import cn.selnotia.app.android.main.model.UserExerciseModel
import cn.selnotia.app.android.model.entity.common.LabelItem

class MyExerciseInfoFragment : ViewBindingFragment<SelnotiaMyExerciseInfoFragmentBinding>() {
    /**
     * Assigned in parseArguments only when a bundle exists. Create through newInstance, or loadData
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var label: LabelItem
    private lateinit var viewModel: LabelViewModel

    override fun initView() {
    }

    // The info loads in onResume and on refresh.
    override fun loadData() {
    }

    private fun setupRefresh() {
        // Passes true, unlike onResume, so a user refresh always asks for a forced reload.
        binding.stateLayout.setOnRefreshListener { loadData(true) }
    }

    private fun observeViewModel() {
        viewModel = getViewModel(this, LabelViewModel::class.java)
        StateBinder.bind(viewModel.exerciseStateLiveData, this, binding.stateLayout)
        // Uses viewLifecycleOwner so the observer is removed with the view and never touches a
        // destroyed binding.
        viewModel.exerciseLiveData.observe(viewLifecycleOwner) { model -> showExerciseInfo(model) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRefresh()
        observeViewModel()
    }

    private fun loadData(forceReload: Boolean) {
        viewModel.loadExerciseInfo(label, forceReload)
    }

    override fun onResume() {
        super.onResume()
        loadData(false)
    }

    private fun showExerciseInfo(model: UserExerciseModel) {
        binding.tvInfo1.text = model.doneCount
        binding.tvInfo2.text = model.bottomText1
        binding.tvInfo3.text = model.examCount
        binding.tvInfo4.text = model.bottomText2
        binding.tvLabel2.text = model.bottomTitle1
        binding.tvLabel4.text = model.bottomTitle2
        // A new listener is set on every emission, so the button always acts on the latest model.
        binding.tvContinue.setOnClickListener(ContinueClickListener(model))
    }

    /**
     * Being a nested (non-inner) class, it holds only the model and not the fragment.
     */
    private class ContinueClickListener(private val model: UserExerciseModel) : View.OnClickListener {
        override fun onClick(v: View) {
            // The event name embeds the label name derived from model.labelId.
            StatisticsUtils.onEvent("我的-备考情况-" + AppUtils.getQuestionLabel(model.labelId) + "tab-点击继续练习")
            AnswerActivity.Companion.start(v.context, model.labelId, 0)
        }
    }

    override fun getStatName(): String {
        return  "我的-练习信息"
    }

    companion object LabelItemFragment {


        private const val EXERCISE_PARAM = "label_item"

        fun newInstance(label: LabelItem): MyExerciseInfoFragment {
            val instance = MyExerciseInfoFragment()
            val args = Bundle()
            args.putSerializable(EXERCISE_PARAM, label)
            instance.arguments = args
            return instance
        }
    }

    override fun parseArguments(bundle: Bundle?) {
        super.parseArguments(bundle)
        // With a null bundle the label stays unassigned; a stored value of another type would
        // throw ClassCastException here.
        if (null != bundle) label = bundle.getSerializable(EXERCISE_PARAM) as LabelItem
    }
}
