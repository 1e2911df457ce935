/*
 * Shows one essay question as a RecyclerView list: the question text, then either a draft-input
 * item or the saved answer, correction detail, score analysis, recent correction summaries and the
 * reference answer. onViewCreated registers a binder for each item class, then observeViewModels
 * subscribes to AnswerViewModel and an activity-scoped CorrectionViewModel. Results from either
 * model are stored in detailCache and summaryCache by question code, and renderItems rebuilds the
 * list from those caches. Every observer checks question.code because the models are shared at
 * activity scope. observeViewModels must run before the saved-status check at the end of
 * onViewCreated, which uses the lateinit correctionViewModel.
 */
package answer.pager

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.answer.fragment.BaseAnswerFragment
import app.answer.fragment.CorrectionDialogs
import app.answer.fragment.OnIndexSelectedListener
import answer.theme.AnswerThemeManager
import answer.ui.AnswerHistoryAdapter
import answer.ui.AnswerHistoryTableAdapter
import answer.ui.CorrectionAnswerItem
import answer.ui.CorrectionDetail
import answer.ui.CorrectionSummaryHolder
import answer.ui.QuestionCodeHolder
import answer.ui.QuestionHolder
import answer.ui.ScoreAnalysisItem
import answer.ui.SectionItem
import answer.ui.ShenLunAnswerBinder
import answer.ui.ShenLunDraftAnswerBinder
import answer.ui.SimpleContentItem
import app.arch.data.ViewState
import app.answer.share.AccountHelper
import app.answer.share.StatisticsUtils
import app.answer.share.QuestionExtensionsKt.getTypeLabel
import app.answer.share.QuestionExtensionsKt.isHtml
import app.question.log.QuestionLogInfo
import app.question.log.QuestionMaterialLog
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.answer.viewmodel.CorrectionViewModel
import cn.selnotia.app.android.databinding.SelnotiaShenLunQuestionFragmentBinding
import cn.selnotia.app.android.db.entity.ShenLunQuestionStatusEntity
import cn.selnotia.app.android.model.entity.answer.CorrectionDetailEntity
import cn.selnotia.app.android.model.entity.answer.CorrectionSummaryEntity
import cn.selnotia.app.android.model.entity.answer.QuestionLog
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData
import cn.selnotia.app.android.sync.QuestionStatus
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.utils.eventbus.event.ShenLunShareEvent
import app.activity.StatEvent
import app.core.util.CollectionUtils
import app.core.utils.DensityUtils
import app.core.util.StringUtils
import app.core.util.ToastUtils
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter as ItemTypeAdapter

class ShenLunQuestionFragment : BaseAnswerFragment<SelnotiaShenLunQuestionFragmentBinding>() {
    override fun getStatName(): String = "申论问题"

    /**
     * Assigned inside observeViewModels from the activity scope, so its caches and LiveData are
     * shared with other fragments of the same activity.
     */
    private lateinit var correctionViewModel: CorrectionViewModel
    /**
     * Last mode passed to renderItems; cache updates re-render with it so they keep the mode the
     * directShow observer chose.
     */
    private var correctionShown = false
    /**
     * Holds a login result: seeded from AccountHelper.isLoggedIn in onViewCreated and overwritten
     * by every login state. When false, a correction request asks for login state; when true, a
     * submitted correction asks for the remaining correction count.
     */
    private var submitting = false
    private val items = Items()
    private val adapter = ItemTypeAdapter(items)
    /**
     * Cleared by the first login state for this question, so only that state can trigger the
     * correction-count request.
     */
    private var refreshPending = true

    /**
     * Rebinds the current items without rebuilding them from the caches.
     */
    override fun onRefresh() {
        super.onRefresh()
        adapter.notifyDataSetChanged()
    }

    /**
     * Rebinds items and restyles the submit button so both follow the theme manager's current
     * colors.
     */
    override fun onIndexChanged() {
        super.onIndexChanged()
        adapter.notifyDataSetChanged()

        viewBinding.submit.setBackgroundResource(AnswerThemeManager.instance.getSubmitButtonBg())
        viewBinding.submit.setTextColor(AnswerThemeManager.instance.getPrimaryButtonTextColor())
    }

    private fun observeViewModels() {
        val model = answerViewModel
        if (null != model) {
            // Summaries are requested only when none are cached for this code; the list is rebuilt
            // right away from whatever the caches hold.
            model.directShow.observe(viewLifecycleOwner, object : Observer<Boolean> {
                override fun onChanged(directShow: Boolean) {
                    if (!correctionViewModel.summaryCache
                            .containsKey(question.code)
                    ) {
                        correctionViewModel.loadRecentSummaries(question.code)
                    }
                    renderItems(directShow)
                    updateSubmitButton()
                }
            })
            model.answerSubmitState
                .observe(viewLifecycleOwner, object : Observer<ViewState> {
                    override fun onChanged(state: ViewState) {
                        // Only a resumed view reacts, so fragments not in the foreground do not
                        // show the shared submit progress or its failure toasts.
                        if (viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                            if (state is ViewState.LoadingState) {
                                showLoading("")
                            } else if (state is ViewState.ErrorState) {
                                dismissLoading()
                                ToastUtils.showToast("提交失败")
                            } else if (state is ViewState.NetworkErrorState) {
                                dismissLoading()
                                ToastUtils.showToast("提交失败")
                            } else {
                                dismissLoading()
                            }
                        }
                    }
                })
            model.questionLog.observe(viewLifecycleOwner, object : Observer<QuestionLog> {
                override fun onChanged(questionLog: QuestionLog?) {
                    // A log for this question means the answer was stored. Save the question
                    // status, fetch the correction detail for the new log id and refresh the
                    // summaries.
                    if (questionLog!!.code == question.code) {
                        correctionViewModel.saveQuestionStatus(question.code)
                        correctionViewModel.loadCorrectionDetail(questionLog.logId, question.materialIds)
                        correctionViewModel.loadRecentSummaries(question.code)
                        StatisticsUtils.trackEvent(activity as? StatEvent, "完成作答")
                    }
                }
            })
        }
        correctionViewModel = vm(requireActivity(), CorrectionViewModel::class.java)
        correctionViewModel.detailStateLiveData.observe(viewLifecycleOwner, stateObserver)
        correctionViewModel.loadStateLiveData.observe(viewLifecycleOwner, stateObserver)
        correctionViewModel.correctionTimesLiveData.observe(
            viewLifecycleOwner,
            object : Observer<Int> {
                override fun onChanged(times: Int) {
                    if (viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                        val context = context
                        if (context != null) {
                            // Index above zero submits the cached detail's log id for correction.
                            // If nothing is cached for this code, nothing happens. Index zero or
                            // below only shows the not-enough-corrections toast.
                            CorrectionDialogs.showSubmitConfirm(context, times, object : OnIndexSelectedListener {
                                override fun onIndexSelected(index: Int) {
                                    if (index > 0) {
                                        val correctionDetail =
                                            correctionViewModel.detailCache[question.code]
                                        if (correctionDetail != null) {
                                            correctionViewModel.submitCorrection(
                                                correctionDetail.logId,
                                                question.materialIds
                                            )
                                        }
                                    } else {
                                        ToastUtils.showToast("您的智能批改次数不足")
                                    }
                                }
                            })
                        }
                    }
                }
            }
        )
        correctionViewModel.loginStateLiveData.observe(
            viewLifecycleOwner,
            object : Observer<CorrectionViewModel.LoginState> {
                override fun onChanged(state: CorrectionViewModel.LoginState) {
                    // Comparing against TRUE treats a null loginResult as false.
                    val loginResult = java.lang.Boolean.TRUE == state.loginResult
                    // The first login state delivered for this question consumes this flag.
                    // Correction counts are requested only if login succeeded in that state.
                    // Later states only update submitting.
                    if (refreshPending && state.code == question.code) {
                        refreshPending = false
                        if (loginResult) {
                            correctionViewModel.loadCorrectionTimes()
                        }
                    }
                    submitting = loginResult
                }
            })
        correctionViewModel.summaryLiveData.observe(
            viewLifecycleOwner,
            object : Observer<CorrectionViewModel.RecentSummaries> {
                override fun onChanged(recentSummaries: CorrectionViewModel.RecentSummaries) {
                    // Summaries for other questions are ignored. Matching ones replace the cache
                    // entry and re-render in the current mode.
                    if (recentSummaries.code == question.code) {
                        correctionViewModel.summaryCache
                            .put(question.code, recentSummaries.summaries)
                        renderItems(correctionShown)
                    }
                }
            })
        correctionViewModel.correctionDetailLiveData.observe(
            viewLifecycleOwner,
            object : Observer<CorrectionDetailEntity> {
                override fun onChanged(detailEntity: CorrectionDetailEntity) {
                    if (detailEntity.code == question.code) {
                        // 0 while not corrected, 1 when the scoring rate reaches 60%, otherwise 2
                        val status =
                            if (detailEntity.isCorrected()) (if (detailEntity.scoringRate >= 0.6f) 1 else 2) else 0
                        // Saves the answer with the derived status and log id. For example, a
                        // corrected detail with scoringRate 0.75 gives 1 and one with 0.5 gives 2.
                        // The submit button is hidden because a detail now exists.
                        answerViewModel?.saveAnswer(
                            question.code,
                            detailEntity.answer,
                            status,
                            logId = detailEntity.logId
                        )
                        correctionViewModel.detailCache[question.code] = detailEntity
                        viewBinding.submit.setVisibility(View.GONE)
                        renderItems(correctionShown)
                    }
                }
            })
        correctionViewModel.submitResultLiveData.observe(
            viewLifecycleOwner,
            object : Observer<CorrectionDetailEntity> {
                override fun onChanged(detailEntity: CorrectionDetailEntity) {
                    // A submit result is treated as corrected, so its status depends only on the
                    // rate. Summaries are reloaded so the list can show this attempt.
                    if (detailEntity.code == question.code) {
                        StatisticsUtils.trackEvent(activity as? StatEvent, "完成批改")
                        correctionViewModel.loadRecentSummaries(question.code)
                        correctionViewModel.detailCache[question.code] = detailEntity
                        viewBinding.submit.setVisibility(View.GONE)
                        answerViewModel?.saveAnswer(
                            question.code,
                            detailEntity.answer,
                            if (detailEntity.scoringRate >= 0.6f) 1 else 2,
                            logId = detailEntity.logId
                        )
                        renderItems(correctionShown)
                    }
                }
            })
    }

    /**
     * Shared by the detail and load states. Any state other than loading, content or empty
     * dismisses progress and shows the network error toast, and only while resumed.
     */
    private val stateObserver: Observer<ViewState> = object : Observer<ViewState> {
        override fun onChanged(viewState: ViewState) {
            if (viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                if (viewState is ViewState.LoadingState) {
                    showLoading("")
                } else if (viewState is ViewState.ContentState) {
                    dismissLoading()
                } else if (viewState is ViewState.EmptyState) {
                    dismissLoading()
                } else {
                    dismissLoading()
                    ToastUtils.showToast(R.string.selnotia__net_error)
                }
            }
        }
    }

    /**
     * The button is hidden when there is no answer model, answerType is 2 or 5, directShow is
     * true, or getAnswerText already returns text. Otherwise it is visible and enabled only when
     * getDisplayAnswer is non-empty.
     */
    fun updateSubmitButton() {
        val model = answerViewModel
        if (null == model) {
            viewBinding.submit.setVisibility(View.GONE)
            return
        }
        val displayAnswer = model.getAnswerText(question.code)
        if (model.answerType == 2 ||
            model.answerType == 5 ||
            model.directShow.value == true || StringUtils.isNotEmpty(displayAnswer)
        ) {
            viewBinding.submit.setVisibility(View.GONE)
            return
        }
        val answer = model.getDisplayAnswer(question.code)
        viewBinding.submit.setVisibility(View.VISIBLE)
        viewBinding.submit.setEnabled(StringUtils.isNotEmpty(answer))
        viewBinding.submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                StatisticsUtils.trackEvent(activity as? StatEvent, "点击提交")
                // The answer is read again at click time because the draft can change after the
                // listener is set. An empty answer saves nothing; otherwise a status of 0 is saved
                // for this code.
                val answer = model.getDisplayAnswer(question.code)
                if (StringUtils.isNotEmpty(answer)) {
                    val questionStatus = QuestionStatus()
                    questionStatus.code = question.code
                    questionStatus.answer = answer
                    questionStatus.status = 0
                    model.saveStatus(questionStatus)
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.recycler.setLayoutManager(LinearLayoutManager(view.context))
        // Adds 8dp of bottom padding. With clipToPadding off, items scroll through that padding
        // instead of being clipped at it.
        viewBinding.recycler.setPadding(
            viewBinding.recycler.getPaddingLeft(),
            viewBinding.recycler.getPaddingTop(),
            viewBinding.recycler.getPaddingRight(),
            DensityUtils.dp2px(8f)
        )
        viewBinding.recycler.setClipToPadding(false)

        submitting = AccountHelper.isLoggedIn()
        registerItemTypes(adapter)
        // Registers a binder for each item class that renderItems can add. The draft binder
        // reports input changes so the submit button's enabled state follows the draft.
        adapter.register(
            QuestionCodeHolder::class.java,
            ShenLunDraftAnswerBinder(
                answerViewModel!!,
                object : ShenLunDraftAnswerBinder.OnUserInputListener {
                    override fun onUserInputChanged() {
                        updateSubmitButton()
                    }
                })
        )
        adapter.register(SectionItem::class.java, ShenLunAnswerBinder())
        adapter.register(
            CorrectionDetailEntity::class.java,
            CorrectionAnswerItem(
                activity as? StatEvent,
                object : CorrectionAnswerItem.CorrectionListener {
                    // When the stored login result is false, login state is requested for this
                    // code; the login-state observer continues from there.
                    override fun onCorrectionRequested(view: View, data: CorrectionDetailEntity) {
                        if (!submitting) {
                            correctionViewModel.loadLoginState(question.code)
                        }
                    }

                    override fun onSubmitted(view: View, data: CorrectionDetailEntity) {
                        // When the stored login result is true, the correction count is requested;
                        // its observer shows the confirm dialog.
                        if (submitting && data.code == question.code) {
                            correctionViewModel.loadCorrectionTimes()
                        }
                    }
                })
        )
        adapter.register(
            CorrectionSummaryHolder::class.java,
            AnswerHistoryAdapter(
                object : AnswerHistoryTableAdapter.OnItemClickListener {
                    // Tapping a history row posts an event carrying this question and the row's
                    // log id.
                    override fun onItemClick(v: View, item: CorrectionSummaryEntity) {
                        LiveBus.postEvent(QuestionMaterialLog(question, item.logId))
                    }
                })
        )
        adapter.register(CorrectionDetail::class.java, ScoreAnalysisItem())
        viewBinding.recycler.setAdapter(adapter)
        observeViewModels()
        // Bound to the view rather than the fragment, and not sticky, so only logs posted after
        // this point reload the detail.
        LiveBus.getLiveData(QuestionLogInfo::class.java)
            .observeNotSticky(viewLifecycleOwner, object : Observer<QuestionLogInfo> {
                override fun onChanged(info: QuestionLogInfo) {
                    if (info.questionCode == question.code) {
                        correctionViewModel.loadCorrectionDetail(
                            info.logId,
                            question.materialIds
                        )
                        correctionViewModel.loadRecentSummaries(question.code)
                    }
                }
            })
        // If a saved status for this question is a ShenLunQuestionStatusEntity, its log id is used
        // to load the correction detail and summaries, so an earlier correction is restored on
        // open.
        val viewModel = vm(requireActivity(), AnswerViewModel::class.java)
        if (viewModel.getQuestionStatus(question.code) is ShenLunQuestionStatusEntity) {
            val statusEntity = viewModel.getQuestionStatus(question.code) as ShenLunQuestionStatusEntity
            correctionViewModel.loadCorrectionDetail(statusEntity.logId, question.materialIds)
            correctionViewModel.loadRecentSummaries(question.code)
        }
        // Sets the button's first state before any LiveData delivers.
        updateSubmitButton()
    }

    override fun onShare() {
        LiveBus.postEvent(ShenLunShareEvent(question.code))
    }

    /**
     * Rebuilds the whole list. The question content comes first. With answerType 2 only the
     * draft-input item follows. Otherwise, with no saved answer and directShow false, the
     * draft-input item follows as well. For example, directShow true with nothing cached gives
     * content, the "not answered" section, the reference answer and the question holder.
     */
    private fun renderItems(directShow: Boolean) {
        correctionShown = directShow
        items.clear()
        items.add(
            SimpleContentItem(
                getTypeLabel(question),
                question.question.content,
                isHtml(question.question)
            )
        )
        if (answerViewModel?.answerType == 2) {
            items.add(QuestionCodeHolder(question.code))
        } else {
            val userAnswer: String? = answerViewModel?.getAnswerText(question.code)
            val hasAnswer = StringUtils.isNotEmpty(userAnswer)
            val correctionDetail = correctionViewModel.detailCache[question.code]
            val summaries = correctionViewModel.summaryCache[question.code]
            if (hasAnswer || directShow) {
                // The correction item is used only when the cached detail carries answer text;
                // otherwise the "not answered" section stands in.
                if (null != correctionDetail && null != correctionDetail.answer) {
                    items.add(correctionDetail)
                } else {
                    items.add(SectionItem("我的答案", "尚未作答", true))
                }
                // Score analysis is added only for a corrected detail, built from its score points
                // and deduction reasons.
                if (null != correctionDetail && correctionDetail.isCorrected) {
                    items.add(
                        CorrectionDetail(
                            correctionDetail.scorePoints,
                            correctionDetail.deductPointReasons
                        )
                    )
                }
                // The summaries item is added only when the cached list is non-empty.
                if (CollectionUtils.isNotEmpty(summaries)) {
                    items.add(CorrectionSummaryHolder(summaries!!))
                }
                items.add(SectionItem("参考答案", question.answer))
                items.add(QuestionHolder(question))
            } else {
                items.add(QuestionCodeHolder(question.code))
            }
        }
        adapter.notifyDataSetChanged()
    }

    companion object {
        /**
         * Stores the question as a Serializable argument under the key "question".
         */
        fun newInstance(question: SimpleQuestionData): ShenLunQuestionFragment {
            val fragment = ShenLunQuestionFragment()
            val args = Bundle()
            args.putSerializable("question", question)
            fragment.setArguments(args)
            return fragment
        }
    }
}
