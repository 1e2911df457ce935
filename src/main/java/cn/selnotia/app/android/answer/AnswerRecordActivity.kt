/*
 * Shows one saved answer record for a question and runs its correction flow. The question,
 * optional material and log id read in parseIntent feed every load, render and submit. initData
 * asks CorrectionViewModel for the record; correctionDetailLiveData and submitResultLiveData both
 * pass through renderDetail, which rebuilds the shared items list that the MultiTypeAdapter draws.
 * The submit button and the correction item first check login and then the correction count
 * through loginStateLiveData and loadCorrectionTimes. After that, the confirm dialog calls
 * submitCorrection.
 */
package cn.selnotia.app.android.answer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.util.ToastUtils
import app.answer.fragment.AnswerSettingDialog
import app.answer.fragment.CorrectionDialogs
import app.answer.fragment.NoOpHolder
import app.answer.fragment.OnIndexSelectedListener
import answer.ui.AnswerExplainAdapter
import answer.ui.ContentItemList
import answer.ui.CorrectionAnswerItem
import answer.ui.CorrectionDetail
import answer.ui.QuestionHolder
import answer.ui.ScoreAnalysisItem
import answer.ui.SectionItem
import answer.ui.ShenLunAnswerBinder
import answer.ui.SimpleContentItem
import lib.exam.client.core.arch.binding.bind
import app.arch.data.ViewState
import app.answer.share.AccountHelper
import app.answer.share.AppUtils
import app.answer.share.StatisticsUtils
import app.answer.share.buildMaterialShare
import app.question.log.QuestionLogInfo
import app.answer.share.QuestionExtensionsKt.isHtml
import cn.callalin.android.account.data.AuthUser
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.viewmodel.CorrectionViewModel
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.common.viewbinder.SpaceHolderViewBinder
import cn.selnotia.app.android.databinding.SelnotiaAnswerRecordActivityBinding
import cn.selnotia.app.android.model.entity.answer.CorrectionDetailEntity
import cn.selnotia.app.android.model.entity.answer.MaterialData
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData
import cn.selnotia.app.android.utils.eventbus.LiveBus
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class AnswerRecordActivity : SelnotiaBaseActivity(), AnswerExplainAdapter.ShareListener {

    /**
     * Makes the algorithm upgrade tip appear at most once per activity instance, although
     * renderDetail runs after every load and every submit.
     */
    private var firstRuleUpdate = true
    private lateinit var logId: String
    /**
     * Set to false by the first loginStateLiveData emission, so later login results never start
     * loadCorrectionTimes from that observer.
     */
    private var pendingCorrection = true
    /**
     * Read once in onCreate and then overwritten by each loginStateLiveData emission; the click
     * handlers branch on it.
     */
    private var loggedIn: Boolean = false
    private lateinit var question: SimpleQuestionData
    private var material: MaterialData? = null
    /**
     * The adapter holds this same list, so renderDetail changes it in place and then calls
     * notifyDataSetChanged.
     */
    private val items = Items()
    private val adapter = MultiTypeAdapter(items)
    private lateinit var viewModel: CorrectionViewModel
    private lateinit var viewBinding: SelnotiaAnswerRecordActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = SelnotiaAnswerRecordActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)
        loggedIn = AccountHelper.isLoggedIn()
        initViews()
        // observeViewModel assigns viewModel, so it has to run before initData, which calls it at
        // once.
        observeViewModel()
        initData()
    }

    private fun initViews() {
        viewBinding.back.setOnClickListener { finish() }
        viewBinding.setting.setOnClickListener {
            // The settings dialog opens only while the state layout reports state 2; in any other
            // state the click does nothing.
            if (viewBinding.stateLayout.state == 2) {
                AnswerSettingDialog.Builder().show(supportFragmentManager, "answer_setting")
            }
        }
        viewBinding.recycleView.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // Each class that renderDetail puts into items needs a binder registered here, or the
        // adapter cannot show it.
        adapter.register(SimpleContentItem::class.java, ContentItemList())
        adapter.register(
            QuestionHolder::class.java,
            AnswerExplainAdapter(this, this)
        )
        adapter.register(SectionItem::class.java, ShenLunAnswerBinder())
        adapter.register(
            CorrectionDetailEntity::class.java,
            CorrectionAnswerItem(
                this,
                object : CorrectionAnswerItem.CorrectionListener {
                    override fun onCorrectionRequested(view: View, info: CorrectionDetailEntity) {
                        if (loggedIn.not()) {
                            // The answer comes back through loginStateLiveData, where the
                            // pendingCorrection gate decides whether it leads on to
                            // loadCorrectionTimes.
                            viewModel.loadLoginState(question.code)
                        }
                    }

                    override fun onSubmitted(view: View, info: CorrectionDetailEntity) {
                        // Counts are reloaded only for a logged-in user and only when the
                        // submitted item belongs to the question on screen.
                        if (loggedIn && question.code == info.code) {
                            viewModel.loadCorrectionTimes()
                        }
                    }
                })
        )
        adapter.register(CorrectionDetail::class.java, ScoreAnalysisItem())
        adapter.register(
            SpaceHolderViewBinder.SpaceHolderModel::class.java,
            SpaceHolderViewBinder()
        )
        viewBinding.recycleView.adapter = adapter
        viewBinding.tvSubmit.setOnClickListener {
            StatisticsUtils.instance.trackEvent(this, "点击提交批改")
            AccountHelper.checkLogin("作答记录页", object : AccountHelper.AuthCallbackAdapter() {
                override fun onFinish(authUser: AuthUser) {
                    super.onFinish(authUser)
                    if (loggedIn.not()) {
                        viewModel.loadLoginState(question.code)
                    }
                }

                override fun dispatchLogin(authUser: AuthUser) {
                    // detailCache is filled only by renderDetail, so before any detail has been
                    // shown this lookup is null and the click does nothing.
                    val detail = viewModel.detailCache[question.code]
                    if (detail != null && loggedIn && detail.code == question.code) {
                        // When correction is supported, the confirm dialog opens through
                        // correctionTimesLiveData; otherwise a toast appears and nothing loads.
                        if (detail.isSupportCorrection) {
                            viewModel.loadCorrectionTimes()
                        } else {
                            ToastUtils.show("本题即将支持智能批改，敬请关注")
                        }
                    }
                }
            })
        }
        // A refresh repeats both loads, the record detail and the recent summaries.
        viewBinding.stateLayout.setOnRefreshListener { initData() }
    }

    private fun observeViewModel() {
        viewModel = vm(this, CorrectionViewModel::class.java) as CorrectionViewModel
        viewModel.detailStateLiveData.bind(this, viewBinding.stateLayout)
        // Loading shows the loading dialog, content and empty states close it, and every other
        // state closes it and shows the network error toast.
        viewModel.loadStateLiveData.observe(this) {
            when (it) {
                is ViewState.LoadingState -> showLoading("")
                is ViewState.ContentState -> dismissLoadingDialog()
                is ViewState.EmptyState -> dismissLoadingDialog()
                else -> {
                    dismissLoadingDialog()
                    ToastUtils.show(R.string.selnotia__net_error)
                }
            }
        }
        viewModel.correctionTimesLiveData.observe(this, Observer {
            // The dialog reports an index. Any index above 0 submits and 0 or below only shows a
            // toast, so index 0 means nothing is sent.
            CorrectionDialogs.showSubmitConfirm(this, it, object : OnIndexSelectedListener {
                override fun onIndexSelected(index: Int) {
                    if (index > 0) {
                        // If no detail has been posted yet, value is null and nothing is
                        // submitted.
                        viewModel.correctionDetailLiveData.value?.let {
                            viewModel.submitCorrection(it.logId, question.materialIds)
                        }
                    } else {
                        ToastUtils.show("您的智能批改次数不足")
                    }
                }
            })
        })
        viewModel.correctionDetailLiveData.observe(this) {
            renderDetail(it)
        }
        viewModel.loginStateLiveData.observe(this) {
            // loginResult is compared with true, so a null result counts as not logged in.
            val isLoggedIn = it.loginResult == true
            // Only the first login result may start the correction flow
            if (pendingCorrection) {
                pendingCorrection = false
                // The first result starts the correction flow only when it is for this question's
                // code and reports a login.
                if (it.code == question.code && isLoggedIn) {
                    viewModel.loadCorrectionTimes()
                }
            }
            // This is updated after the gate, so the cached flag follows every emission, not just
            // the first one.
            loggedIn = isLoggedIn
        }
        viewModel.submitResultLiveData.observe(this) {
            // A finished correction hides the submit button before rendering, and the rendered
            // result then keeps it hidden because it reports the record as corrected.
            viewBinding.tvSubmit.visibility = View.GONE
            renderDetail(it)
            // Publishes the question code and this record's log id on LiveBus so other observers
            // of QuestionLogInfo hear about the finished correction.
            LiveBus.postEvent(
                QuestionLogInfo(
                    question.code,
                    logId
                )
            )
            StatisticsUtils.instance.trackEvent(this, "完成批改")
        }
        LiveBus.getLiveData(NoOpHolder::class.java)
            .observe(this) {
                // Any NoOpHolder event rebinds the whole list without changing items.
                adapter.notifyDataSetChanged()
            }
    }

    private fun initData() {
        // Depends on logId and question having been set by parseIntent; a lateinit read before
        // that throws.
        viewModel.loadCorrectionDetail(logId, question.materialIds)
        viewModel.loadRecentSummaries(question.code)
    }

    override fun parseIntent(intent: Intent) {
        // The question cast and the log id's !! throw if either extra is missing; material may be
        // absent and then stays null.
        question = intent.getSerializableExtra("question_content") as SimpleQuestionData
        material = intent.getSerializableExtra("material") as MaterialData?
        logId = intent.getStringExtra("log_id")!!
    }

    override fun onShare() {
        buildMaterialShare(this, material, question)
    }

    /**
     * Builds the list in a fixed order. An answered, uncorrected record gives content, answer
     * item, reference answer, question holder and spacer, which is 5 rows. A corrected one swaps
     * the spacer for score analysis placed after the answer, still 5 rows.
     */
    private fun renderDetail(info: CorrectionDetailEntity) {
        // Caches the latest detail per question code so the submit button's dispatchLogin can
        // check isSupportCorrection.
        viewModel.detailCache[question.code] = info
        if (info.isRuleUpdated && firstRuleUpdate) {
            CorrectionDialogs.showAlgorithmUpgradeTip(this)
            firstRuleUpdate = false
        }
        // Clearing first keeps repeated renders after load and after submit from stacking
        // duplicate rows.
        items.clear()
        items.add(SimpleContentItem("", question.question.content, question.question.isHtml))
        // With no answer, a section row stands in for the answer item, so the correction item and
        // its listener are not shown.
        if (info.answer == null) {
            items.add(SectionItem("我的答案", "尚未作答", true))
        } else {
            items.add(info)
        }
        val isCorrected = info.isCorrected
        viewBinding.tvSubmit.visibility = if (isCorrected) View.GONE else View.VISIBLE
        if (isCorrected) {
            items.add(CorrectionDetail(info.scorePoints, info.deductPointReasons))
        }
        items.add(SectionItem("参考答案", question.answer))
        items.add(QuestionHolder(question))
        if (isCorrected.not()) {
            items.add(
                SpaceHolderViewBinder.SpaceHolderModel().setHeight(
                    AppUtils.dp2px(52 + 26)
                )
            )
        }
        adapter.notifyDataSetChanged()
    }

    override fun getStatName(): String = "申论做题-作答记录"

    companion object {
        @JvmStatic
        fun start(
            context: Context,
            question: SimpleQuestionData,
            logId: String,
            material: MaterialData?
        ) {
            val intent = Intent(context, AnswerRecordActivity::class.java).apply {
                putExtra("question_content", question)
                putExtra("log_id", logId)
                // If material is null no extra is written, and parseIntent later reads it as null.
                if (material != null) {
                    putExtra("material", material)
                }
            }
            AppUtils.startActivitySafely(context, intent)
        }
    }
}
