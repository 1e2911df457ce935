/*
 * Shows the screen where the user prepares for a simulated exam and then opens the answer screen.
 * onCreate inflates the binding and wires the views, then creates the view model and its
 * observers, and only then calls initData, which renders the user card and asks the view model for
 * the paper. The paper and summary LiveData fill the exam details and the user description.
 * Starting the exam either resumes or restarts an unsubmitted exam stored in ExamDao, or
 * dispatches the loaded paper. In every case openAnswerPage posts ExamSubmitChangedEvent and
 * closes this page.
 */
package cn.selnotia.app.android.exercise

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import app.answer.fragment.ExamTipsDialog
import app.answer.fragment.formatDuration
import app.answer.fragment.formatRemaining
import app.arch.binding.StateBinder
import app.exam.dao.ExamDao
import app.core.di.QuestionType
import app.answer.share.AccountHelper
import app.answer.share.AppUtils
import app.answer.share.StatisticsUtils
import app.image.ImageLoader
import cn.callalin.android.account.AccountManager
import cn.callalin.android.account.data.AuthUser
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.databinding.SelnotiaSimulateExamActivityBinding
import cn.selnotia.app.android.exercise.viewmodel.SimulateExamViewModel
import cn.selnotia.app.android.model.entity.answer.BasePaper
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.utils.eventbus.event.ExamSubmitChangedEvent

/**
 * 模拟考试准备页
 */
class SimulateExamActivity : SelnotiaBaseActivity() {

    /**
     * Stays 0 unless the intent carries label_id, because parseIntent uses the current value as
     * the fallback.
     */
    private var labelId = 0L
    /**
     * A value above 0 marks a user-specified paper; 0 means the paper is assembled by the backend.
     */
    private var relatedId = 0L
    private lateinit var viewModel: SimulateExamViewModel
    private lateinit var viewBinding: SelnotiaSimulateExamActivityBinding

    override fun getStatName(): String {
        // For example, relatedId 0 gives the label text followed by "-模拟考试-后台智能组卷".
        return AppUtils.getQuestionLabel(labelId) + "-模拟考试-" + if (relatedId > 0L) "用户指定试卷" else "后台智能组卷"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = SelnotiaSimulateExamActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)
        initViews()
        observeViewModel()
        initData()
        // When an exam submission changes, the user card is redrawn from the current account,
        // which also reloads the summary for a logged-in user.
        LiveBus.getChannel(ExamSubmitChangedEvent::class.java).observeNotSticky(this, Observer {
            updateUser(AccountManager.getInstance().getUser())
        })
    }

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        labelId = intent.getLongExtra("label_id", labelId)
        relatedId = intent.getLongExtra("related_id", 0L)
    }

    private fun initData() {
        updateUser(AccountManager.getInstance().getUser())
        viewModel.loadPaper(labelId, relatedId)
    }

    private fun initViews() {
        viewBinding.titleBar.leftIcon.setImageResource(R.drawable.selnotia__ic_back)
        viewBinding.titleBar.leftIcon.setOnClickListener {
            onBackPressed()
        }
        viewBinding.titleBar.title.text = "模拟考试"
        // The "成绩" entry is shown only for enabled subtypes; otherwise it is hidden and its
        // listener cleared so a stale click cannot fire.
        if (QuestionType.registry.getSubtype(labelId).isEnabled) {
            viewBinding.titleBar.rightText.visibility = View.VISIBLE
            viewBinding.titleBar.rightText.text = "成绩"
            viewBinding.titleBar.rightText.setOnClickListener {
                AppUtils.openQuestionLabel(labelId)
            }
        } else {
            viewBinding.titleBar.rightText.visibility = View.GONE
            viewBinding.titleBar.rightText.setOnClickListener(null)
        }

        // Refreshing the state layout reruns initData, which reloads both the user card and the
        // paper.
        viewBinding.stateLayout.setOnRefreshListener {
            initData()
        }
        viewBinding.tvStartExam.setOnClickListener {
            val exam = ExamDao.findExamByPaperOrLabel(relatedId, labelId)
            if (exam != null && exam.status == 0) {
                //用户以前考过，且考试未提交
                ExamTipsDialog.Builder(this, false).apply {
                    // Progress shows answered versus total questions, with the remaining time
                    // derived from the stored duration and elapsed time.
                    setProgressInfo(
                        rightCount = exam.answeredCount,
                        totalCount = exam.questionCount,
                        remainTime = "剩余时间 ${formatRemaining(exam.duration, exam.elapsed)}"
                    )
                    setTitle("继续考试")
                    setPositiveButton("继续答题") { _, _ ->
                        openAnswerPage(true)
                    }
                    // Restarting deletes the stored exam first and opens the answer page with
                    // resume set to false, unlike the "继续答题" button.
                    setNegativeButton("重新开始") { _, _ ->
                        ExamDao.deleteExam(exam.id) //删除之前的考试数据
                        openAnswerPage(false)
                        StatisticsUtils.trackEvent(this@SimulateExamActivity, "点击开始考试")
                    }
                    setCanceledOnTouchOutside(true)
                    setCancelable(true)
                }.show()
            } else {
                // With no unsubmitted exam, the loaded paper is handed to the view model's
                // listener before the answer page opens.
                viewModel.dispatchPaperToListener()
                openAnswerPage(true)
                StatisticsUtils.trackEvent(this@SimulateExamActivity, "点击开始考试")
            }
        }
        viewBinding.tvCheck.setOnClickListener {
            // The selected state is read only in openAnswerPage and passed to AnswerActivity. The
            // toggle is hidden for specified papers.
            viewBinding.tvCheck.isSelected = !viewBinding.tvCheck.isSelected
        }
    }

    /**
     * Without a user, this shows the default avatar and a login prompt, and re-renders with the
     * signed-in user when login finishes. With a user, it shows the avatar and nickname, clears
     * the description and requests the summary, which the summaryLiveData observer writes into
     * tvDesc.
     */
    private fun updateUser(user: AuthUser?) {
        if (user == null) {
            ImageLoader.loadResourceCropped(viewBinding.ivAvatar, R.drawable.selnotia__ic_default_avatar, R.drawable.selnotia__ic_default_avatar, 0)
            viewBinding.llUserInfo.setOnClickListener {
                AccountHelper.checkLogin("模拟考试", object : AccountHelper.AuthCallbackAdapter() {
                    override fun onFinish(authUser: AuthUser) {
                        updateUser(authUser)
                    }
                })
            }
            viewBinding.tvName.text = "立即登录"
            viewBinding.tvDesc.text = "登录后可同步我的考试记录及成绩"
        } else {
            ImageLoader.loadUrlCropped(viewBinding.ivAvatar, user.avatar, R.drawable.selnotia__ic_default_avatar, 0, null)
            viewBinding.llUserInfo.setOnClickListener {
                if (QuestionType.registry.getSubtype(labelId).isEnabled) {
                    AppUtils.openQuestionLabel(labelId)
                }
            }
            viewBinding.tvName.text = user.nickname
            viewBinding.tvDesc.text = ""
            viewModel.loadSummary(labelId)
        }
    }

    private fun updatePaper(paper: BasePaper) {
        val questionType = QuestionType.registry.getSubtype(labelId)
        viewBinding.tvExamSubject.text = paper.examName
        viewBinding.tvExamType.text = paper.examType
        // Duration is in milliseconds and is cut to whole minutes, so 5,400,000 shows 90分钟 and
        // leftover seconds are dropped.
        viewBinding.tvExamStandard.text = "${paper.questionCount}题，${paper.duration / 1000 / 60}分钟"
        viewBinding.tvQuestionRule.text = if (paper.paperId > 0L) "选取指定真题试卷题目组卷" else "根据最新出题规则组卷"
        viewBinding.tvTips.text = if (questionType.isEnabled)
            "温馨提示：本测验的各部分不分别计时，但请注意合理分配时间。如遇部分题目较难，可先跳过，否则可能没有时间完成后面的题目。"
        else
            "温馨提示：本题本由给定资料与作答要求共两部分构成，所有题目一律使用现代汉语作答，并且有字数要求，未按要求作答的不得分。"
        // The toggle is offered only when the paper is assembled by rules (paperId 0), not for a
        // specified paper.
        viewBinding.tvCheck.visibility = if (paper.paperId > 0L) View.GONE else View.VISIBLE
    }

    private fun observeViewModel() {
        // viewModel is assigned here, and initData relies on it, so this call must stay before
        // initData in onCreate.
        viewModel = vm(this, SimulateExamViewModel::class.java)
        StateBinder.bind(viewModel.statusLiveData, this@SimulateExamActivity, viewBinding.stateLayout)
        viewModel.paperLiveData.observe(this) {
            updatePaper(it)
        }
        viewModel.summaryLiveData.observe(this) {
            val currentTimeMillis = System.currentTimeMillis()
            // The threshold is 604,800,000 ms, or seven days. A latestExamFinishTime of 0 always
            // falls into the "no recent exam" branch.
            if (currentTimeMillis - it.latestExamFinishTime > 60 * 60 * 24 * 7 * 1000L) {
                viewBinding.tvDesc.text = "近期还没能完成任意一场模拟考试"
            } else if (QuestionType.registry.getSubtype(labelId).isEnabled) {
                viewBinding.tvDesc.text = "最新模考成绩${AppUtils.formatFloat(it.latestExamScore)}分，用时 ${formatDuration(it.latestExamElapsed)}"
            } else {
                viewBinding.tvDesc.text = "勤练习、多做题，考试才能有把握"
            }
        }
    }

    private fun openAnswerPage(resume: Boolean) {
        // Passes the checkbox state and whether to continue the last exam, along with the label
        // and related ids.
        AnswerActivity.start(this, labelId, 2, relatedId, viewBinding.tvCheck.isSelected, continueLast = resume)
        LiveBus.postEvent(ExamSubmitChangedEvent(labelId))
        // Finishing removes this preparation page, so going back from the answer screen does not
        // return here.
        finish()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, labelId: Long, relatedId: Long = 0L) {
            val intent = Intent(context, SimulateExamActivity::class.java)
            intent.putExtra("label_id", labelId)
            intent.putExtra("related_id", relatedId)
            AppUtils.startActivitySafely(context, intent)
        }
    }
}
