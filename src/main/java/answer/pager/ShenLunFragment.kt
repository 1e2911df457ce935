/*
 * Runs an answer screen with a material pager and a question pager, split by a draggable layout,
 * both filled from serialized lists read out of the arguments in onCreate. The question pager and
 * the shared answer view model stay in step both ways: a new current question code in the view
 * model turns the pager, and a page swipe writes the code and its data back. Theme changes restyle
 * the drag handle and rebind both tab indicators. Share and answer-record events from the bus act
 * on whichever material and question pages are showing when the event arrives.
 */
package answer.pager

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import app.answer.fragment.AnswerBaseFragment
import app.answer.fragment.ExamTipsDialog
import app.answer.fragment.FirstLastQuestionListener
import answer.theme.AnswerThemeManager
import app.answer.tips.DragLayoutTip
import app.answer.share.OverScrollHelper
import app.answer.share.buildMaterialShare
import app.question.log.QuestionMaterialLog
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerRecordActivity
import cn.selnotia.app.android.databinding.SelnotiaShenLunFragmentBinding
import cn.selnotia.app.android.model.entity.answer.MaterialData
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.utils.eventbus.event.ShenLunShareEvent
import cn.selnotia.app.android.widget.SelnotiaNavigator

/**
 * 申论
 */
class ShenLunFragment : AnswerBaseFragment<SelnotiaShenLunFragmentBinding>() {

    /**
     * Null when the "material" argument is absent; the adapter then gets null, and share or record
     * lookups pass a null material.
     */
    private var materials: List<MaterialData>? = null
    /**
     * Assigned in onCreate before any view exists; the cast is to a non-null list, so a missing
     * "question" argument fails there rather than later.
     */
    private lateinit var questions: List<SimpleQuestionData>

    override fun getStatName(): String {
        return "做题"
    }

    override fun loadData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        materials = arguments?.getSerializable("material") as List<MaterialData>?
        questions = arguments?.getSerializable("question") as List<SimpleQuestionData>
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The collapse height goes through the view model and comes back through the observer
        // below, which applies it to the layout with the second argument set to true.
        viewBinding.draggableLayout.setOnCollapseHeightChangedListener { height ->
            getAnswerViewModel()?.collapseHeightLive?.value = height
        }
        getAnswerViewModel()?.collapseHeightLive?.observe(viewLifecycleOwner) {
            viewBinding.draggableLayout.setCollapseHeight(it, true)
        }

        // The thumb and line are looked up by id on each theme change, and LiveData also replays
        // any value already set.
        AnswerThemeManager.themeIdLive.observe(viewLifecycleOwner) {
            viewBinding.draggableLayout.findViewById<ImageView>(R.id.drag_thumb).setImageResource(AnswerThemeManager.dragThumbIcon)
            viewBinding.draggableLayout.findViewById<View>(R.id.drag_line).setBackgroundColor(AnswerThemeManager.dragLineBg)
        }

        viewBinding.pagerMaterial.adapter = MaterialPagerAdapter(childFragmentManager, materials)
        val navigatorMaterial = SelnotiaNavigator(view.context)
        navigatorMaterial.setAdjustMode(false)
        viewBinding.pagerQuestion.adapter = QuestionPagerAdapter(childFragmentManager, questions)
        val navigatorQuestion = SelnotiaNavigator(view.context)
        navigatorQuestion.setAdjustMode(false)

        // This runs after both adapters are set, so each indicator binds to a pager that already
        // has pages, and it binds again on every theme change.
        AnswerThemeManager.themeIdLive.observe(viewLifecycleOwner) {
            navigatorMaterial.bindIndicator(viewBinding.tabMaterial, viewBinding.pagerMaterial, true)
            navigatorQuestion.bindIndicator(viewBinding.tabQuestion, viewBinding.pagerQuestion, true)
        }

        // With a single question there is nothing to move between, so neither sync direction is
        // set up.
        if (questions.size > 1) {
            getAnswerViewModel()?.getCurrentQuestionCodeLive()?.observe(viewLifecycleOwner) {
                // A missing code or a null list gives -1, which is skipped. For example, codes [a,
                // b, c] with new code c give index 2. The currentItem check ends the loop in which
                // the listener below updates the view model and the view model then moves the
                // pager again.
                val index = getAnswerViewModel()?.questionCodeList?.value?.indexOf(it) ?: -1
                if (index >= 0 && index != viewBinding.pagerQuestion.currentItem) {
                    viewBinding.pagerQuestion.setCurrentItem(index, true)
                }
            }

            val onPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    getAnswerViewModel()?.apply {
                        // A position past the end of either list sends null instead of throwing.
                        setCurrentQuestion(questionCodeList.value?.getOrNull(position))
                        setCurrentQuestionData(questions.getOrNull(position))
                    }
                }
            }
            viewBinding.pagerQuestion.addOnPageChangeListener(onPageChangeListener)
        }

        // Only types 2 and 5 react to over-scrolling at the last question. Type 2 opens the submit
        // dialog if an activity is attached, and type 5 keeps the base listener's behavior.
        if (getAnswerViewModel()?.answerType == 2 || getAnswerViewModel()?.answerType == 5) {
            val overScrollHelper = OverScrollHelper()
            overScrollHelper.attach(viewBinding.pagerQuestion, object : FirstLastQuestionListener() {
                override fun onLastQuestion() {
                    getAnswerViewModel()?.apply {
                        if (answerType == 2) {
                            activity?.let {
                                ExamTipsDialog.showSubmitDialog(this, it)
                            }
                        } else {
                            super.onLastQuestion()
                        }
                    }
                }
            })
        }

        LiveBus.getLiveData(ShenLunShareEvent::class.java).observeNotSticky(viewLifecycleOwner) {
            // An instance that isn't resumed ignores the share event.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                buildMaterialShare(viewBinding.root.context, materials?.getOrNull(viewBinding.pagerMaterial.currentItem), questions.getOrNull(viewBinding.pagerQuestion.currentItem))
            }
        }

        LiveBus.getLiveData(QuestionMaterialLog::class.java)
            .observeNotSticky(viewLifecycleOwner) { event: QuestionMaterialLog ->
                context?.apply {
                    val currentQuestion = questions.getOrNull(viewBinding.pagerQuestion.currentItem)
                    // Record events for any question other than the one on screen are ignored.
                    if (currentQuestion?.code == event.question.code) {
                        AnswerRecordActivity.start(this,
                            event.question,
                            event.logId,
                            materials?.getOrNull(viewBinding.pagerMaterial.currentItem))
                    }
                }
            }

        // The drag tip is anchored on the thumb view; nothing is queued when the view model or its
        // handler is null.
        getAnswerViewModel()?.delayHandler?.apply {
            enqueue(DragLayoutTip(viewBinding.selnotiaDraggableThumbLayout.dragThumb))
        }
    }

}
