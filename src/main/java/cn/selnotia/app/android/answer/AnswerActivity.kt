/*
 * Hosts a question-answering screen whose behaviour is set by the label id and answer type passed
 * as intent extras. The companion's start helpers write those extras, and getViewModelFactory
 * reads them to build an AnswerViewModel around an AnswerDataProvider fetched from ServiceLocator.
 * onCreate then wires the views to that model's LiveData and calls load. Depending on the question
 * subtype, questions appear either in a ViewPager kept in step with the model's current question
 * code, or as one fragment built from the paper. When questions arrive, setupTitleContainer
 * installs back handling and the exam timer; leaving goes through exitExercise, which may open the
 * result page.
 */
package cn.selnotia.app.android.answer

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.core.util.ToastUtils
import cn.selnotia.app.android.LifecycleAwareTimer
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answe.RandomExerciseTipLogic
import cn.selnotia.app.android.answer.bottom_bar.BottomBarItemCreator
import cn.selnotia.app.android.answer.logic.DraftLogic
import cn.selnotia.app.android.answer.logic.SyncStatusLogic
import app.answer.fragment.AnswerSettingDialog
import app.answer.fragment.ExamTipsDialog
import app.answer.fragment.FirstLastQuestionListener
import app.answer.fragment.QuestionPagerAdapter
import app.answer.fragment.getPracticeModeName as getAnswerTypeName
import app.answer.fragment.showRemainingTime
import app.answer.review.ReviewItemFactory
import answer.theme.AnswerThemeManager
import app.answer.tips.SwipeChangeTip
import answer.ui2.BottomActionHolder
import cn.selnotia.app.android.answer.viewmodel.AnswerDataProvider
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.arch.ArchApp
import app.arch.binding.StateBinder
import app.arch.data.ViewState
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import app.core.di.QuestionType
import app.core.di.ServiceLocator
import cn.selnotia.app.android.databinding.SelnotiaAnswerActivityBinding
import cn.selnotia.app.android.db.entity.QuestionStatusEntity
import app.html.span.ImageTagHandler
import app.imageviewer.ImageBrowserFragment
import app.answer.share.AppUtils
import app.answer.share.OverScrollHelper
import app.answer.share.StatisticsUtils
import app.question.log.PlaceholderHolder
import app.sync.SyncManager
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.utils.eventbus.event.ExerciseCountChangedEvent
import java.io.Serializable

/**
 * 不同题目类型(标签)、练习类型(模拟考试/错题练习...）的练习共用本页面，
 * 题目、类目等逻辑放于AnswerViewModel,
 * 而各个类型之间的差异放在AnswerDataProvider中，各类型的练习由
 *
 *  AnswerActivity + AnswerViewModel + AnswerDataProvider
 *
 * 组成
 */
class AnswerActivity : SelnotiaBaseActivity(), ImageTagHandler.QuestionHost,
    ImageBrowserFragment.OnImageClickListener {

    /**
     * Every launcher builds an explicit intent for this activity and passes it to
     * AppUtils.startActivitySafely. The extra keys written here ("label_id", "answer_type",
     * "related_id", and so on) must match the keys read in getViewModelFactory, getModeLabel and
     * onCreate.
     */
    companion object {

        /**
         * @param labelId       题目类型
         * @param answerType    练习类型
         * @param relatedId     关联id
         * @param undoneFirst   是否首先展示未做的题目
         * @param answerMode    答题模式（0：普通模式/1：背题模式）
         * @param questionCount 题目数量
         * @param day           日期
         * @param continueLast  继续上次练习
         */
        @Suppress("MemberVisibilityCanBePrivate")
        @JvmStatic
        fun start(
            context: Context,
            labelId: Long,
            answerType: Int,
            relatedId: Long = 0L,
            undoneFirst: Boolean = false,
            answerMode: Int = 0,
            questionCount: Int = 0,
            day: Int = 0,
            continueLast: Boolean = false,
            uuid: String? = null
        ) {
            val intent = Intent(context, AnswerActivity::class.java)
            intent.putExtra("label_id", labelId)
            intent.putExtra("answer_type", answerType)
            intent.putExtra("related_id", relatedId)
            intent.putExtra("uuid", uuid)
            intent.putExtra("undone_first", undoneFirst)
            intent.putExtra("answer_mode", answerMode)
            intent.putExtra("question_count", questionCount)
            intent.putExtra("day", day)
            intent.putExtra("continue_last", continueLast)
            AppUtils.startActivitySafely(context, intent)
        }

        /**
         * Uses answer type 4, which getStatName reports as reviewing wrong questions. No
         * related_id is written, so the factory reads 0 and getModeLabel's check sees -1.
         */
        @JvmStatic
        fun startByUuid(context: Context, uuid: String, labelId: Long) {
            val intent = Intent(context, AnswerActivity::class.java)
            intent.putExtra("label_id", labelId)
            intent.putExtra("answer_type", 4) // 回顾错题
            intent.putExtra("uuid", uuid)
            AppUtils.startActivitySafely(context, intent)
        }

        /**
         * The list is stored as one Serializable extra under "error_questions". Its consumer is
         * not in this class; it is presumably the data provider that receives intent.extras.
         */
        @JvmStatic
        fun startWithErrorQuestions(
            context: Context,
            errorQuestions: List<QuestionStatusEntity>,
            labelId: Long
        ) {
            val intent = Intent(context, AnswerActivity::class.java)
            intent.putExtra("label_id", labelId)
            intent.putExtra("answer_type", 4) // 回顾错题
            intent.putExtra("error_questions", errorQuestions as Serializable)
            AppUtils.startActivitySafely(context, intent)
        }

        /**
         * Answer type 987 falls into the "else" branch of getStatName and is treated as neither an
         * exam nor a review by the checks in this class.
         */
        @JvmStatic
        fun startDebug(context: Context, labelId: Long, debugCode: String) {
            val intent = Intent(context, AnswerActivity::class.java)
            intent.putExtra("label_id", labelId)
            intent.putExtra("answer_type", 987) // 调试用的练习类型
            intent.putExtra("_debug_code_", debugCode)
            AppUtils.startActivitySafely(context, intent)
        }

        /**
         * 通过bundle传递的参数启动
         */
        @JvmStatic
        fun startWithExtras(context: Context, bundle: Bundle?) {
            // A null bundle starts nothing, so no activity is launched without its extras.
            if (bundle == null) {
                return
            }
            val intent = Intent(context, AnswerActivity::class.java)
            intent.putExtras(bundle)
            AppUtils.startActivitySafely(context, intent)
        }
    }

    /**
     * Assigned in onCreate before any other member uses it. Earlier access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: SelnotiaAnswerActivityBinding

    /**
     * Each read calls vm(...) again, so longer methods copy it into a local val once.
     */
    val viewModel: AnswerViewModel
        get() = vm(this, AnswerViewModel::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatisticsUtils.onEvent(getModeLabel() + "-开始练习")
        viewBinding = SelnotiaAnswerActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)
        observeNightMode()
        setStatusBarColor(Color.TRANSPARENT)
        window.decorView.let {
            // Lets content draw under the now transparent status bar. The inset listener below
            // then pushes the header and draft layout down by the status bar's height.
            it.systemUiVisibility =
                it.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        // Only the top padding follows the system inset; left, right and bottom keep their current
        // values. The insets are returned unconsumed so other views still receive them.
        val insetListener = { v: View, insets: WindowInsetsCompat ->
            val top = insets.systemWindowInsetTop
            v.setPadding(v.paddingLeft, top, v.paddingRight, v.paddingBottom)
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(
            viewBinding.mainContent,
            insetListener
        )
        ViewCompat.setOnApplyWindowInsetsListener(
            viewBinding.draftLayout,
            insetListener
        )
        val viewModel = viewModel
        // Extra "answer_mode" equal to 1 selects the mode the start() doc calls 背题模式; any other
        // value, including a missing one, gives the normal mode.
        attachModeView(
            viewModel.answerType,
            intent.getIntExtra("answer_mode", 0) == 1
        )
        addBottomBarItems()
        // The exam type hides the title area at first. setupTitleContainer makes it visible again
        // once the question list or paper first arrives.
        if (viewModel.answerType == 2) {
            viewBinding.titleMiddleContainer.visibility = View.GONE
        }
        lifecycle.addObserver(RandomExerciseTipLogic())
        lifecycle.addObserver(SyncStatusLogic())
        lifecycle.addObserver(DraftLogic())
        viewBinding.back.setOnClickListener {
            onBackPressed()
        }
        viewBinding.setting.setOnClickListener {
            // The settings dialog opens only while the state layout reports state 2. Taps in any
            // other state are ignored.
            if (viewBinding.stateLayout.state == 2) {
                LiveBus.postEvent(PlaceholderHolder())
                createSettingDialog()
                    .show(supportFragmentManager, "answer_setting")
            }
        }
        viewBinding.setting.setOnLongClickListener {
            // Copies the current question code to the clipboard. If there is no current code,
            // nothing happens, but returning true still consumes the long press so no click
            // follows.
            viewModel.getCurrentQuestionCodeLive().value?.let {
                val clipboard =
                    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("code", it)
                clipboard.setPrimaryClip(clip)
                ToastUtils.show("已复制题目ID")
            }
            true
        }
        val stateLiveData = viewModel.submitState
        // The state layout shows the model's submitState. Pulling to refresh simply calls load
        // again.
        StateBinder.bind(stateLiveData, this, viewBinding.stateLayout)
        viewBinding.stateLayout.setOnRefreshListener {
            viewModel.load()
        }
        stateLiveData.observe(this, {
            if (it is ViewState.ContentState) {
                // 内容加载完成后，去掉底部padding
                viewBinding.stateLayout.setPadding(
                    viewBinding.stateLayout.paddingLeft,
                    viewBinding.stateLayout.paddingTop,
                    viewBinding.stateLayout.paddingRight,
                    0
                )
            }
        })
        // The subtype decides which of the two display paths below is built. Subtype 1 uses a
        // single container fragment; every other value uses the pager.
        val type =
            QuestionType.find(viewModel.labelId).getSubtype(
                viewModel.answerType
            )
        // 根据类型(shenLun or xingCe)，初始化对应的逻辑
        if (type == 1) {
            viewBinding.questionPager.visibility = View.GONE
            viewBinding.questionContainer.visibility = View.VISIBLE
            viewModel.shenLunPaper.observe(this, {
                // On every paper emission the factory builds a fresh fragment from the paper's
                // materials and questions and replaces the container's content.
                val questionFragmentFactory: QuestionFragmentFactory =
                    ServiceLocator.get(QuestionFragmentFactory::class.java, null)
                val fragment =
                    questionFragmentFactory.makeFragment(it.materials, it.questions)
                supportFragmentManager.beginTransaction().replace(
                    viewBinding.questionContainer.id,
                    fragment
                ).commit()
                setupTitleContainer()
            })
        } else {
            viewBinding.questionPager.visibility = View.VISIBLE
            // A swipe maps the page index back to a question code. getOrNull passes null when the
            // list is missing or the index is out of range.
            val listener = object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    viewModel.setCurrentQuestion(
                        viewModel.questionCodeList.value?.getOrNull(position)
                    )
                }
            }
            viewBinding.questionPager.addOnPageChangeListener(listener)
            val overScrollHelper =
                OverScrollHelper()
            // Over-scrolling past the last page does one of three things. The exam type shows the
            // submit dialog; changed answers exit straight to the result page; otherwise the
            // listener's default behaviour runs.
            overScrollHelper.attach(
                viewBinding.questionPager,
                object : FirstLastQuestionListener() {
                    override fun onEndOverScroll() {
                        if (viewModel.answerType == 2) {
                            ExamTipsDialog.showSubmitDialog(viewModel, this@AnswerActivity)
                        } else if (viewModel.answerChanged) {
                            exitExercise(false)
                        } else {
                            super.onEndOverScroll()
                        }
                    }
                })
            viewBinding.questionContainer.visibility = View.GONE


            // 当题目列表发生变化，重新设置pager的adapter
            viewModel.questionCodeList.observe(this, {
                // A new adapter is created for each list emission. setupTitleContainer then runs
                // again, adding another back callback and, for exams, another timer observer.
                viewBinding.questionPager.adapter = QuestionPagerAdapter(
                    supportFragmentManager,
                    it
                )
                setupTitleContainer()
            })

            // 当题目变化时，设置pager focus该题目
            viewModel.getCurrentQuestionCodeLive().observe(this, {
                // The currentItem check stops the loop in which this observer and onPageSelected
                // would keep setting each other. A code that is not in the list gives -1 and
                // leaves the pager where it is.
                val index = viewModel.questionCodeList.value?.indexOf(it) ?: -1
                if (index >= 0 && viewBinding.questionPager.currentItem != index) {
                    viewBinding.questionPager.setCurrentItem(index, true)
                }
            })
        }
        if (QuestionType.find(viewModel.labelId).isScored) {
            // 提醒切换题目
            viewModel.delayHandler.enqueue(SwipeChangeTip())
        }
        // Data sources must be registered before load(), which is why both calls are repeated
        // together when the sort order changes.
        registerDataSources(viewModel)

        viewModel.load()

        // 设置中切换后，需要刷新
        viewModel.sortOrder.observe(this, {
            registerDataSources(viewModel)
            viewModel.load()
        })
    }

    /**
     * Adds the repository's four sources for question code lists, both exam kinds and single
     * questions to the model. Whether repeated registration merges or duplicates them is up to
     * AnswerViewModel.addDataSource.
     */
    private fun registerDataSources(viewModel: AnswerViewModel) {
        viewModel.addDataSource(viewModel.repository.questionCodeListDataSource)
        viewModel.addDataSource(viewModel.repository.xingCeExamDataSource)
        viewModel.addDataSource(viewModel.repository.shenLunExamDataSource)
        viewModel.addDataSource(viewModel.repository.questionByCodeDataSource)
    }

    private fun attachModeView(answerType: Int, isBackMode: Boolean) {
        // The factory may return null for some type and mode pairs; in that case the title
        // container stays empty.
        val item = ReviewItemFactory().create(answerType, isBackMode)
        if (item != null) {
            val itemView = item.createView(this, viewBinding.titleMiddleContainer)
            viewBinding.titleMiddleContainer.addView(itemView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            item.bind(this, viewModel)
        }
    }

    private fun addBottomBarItems() {
        // The creator is looked up with this activity's extras, so the bar's items can differ by
        // launch. Left items, a weighted spacer and then right items are added in that order.
        val bottomBarItemCreator =
            ServiceLocator.get(BottomBarItemCreator::class.java, intent.extras)
        val left = bottomBarItemCreator.createLeftItems()
        val right = bottomBarItemCreator.createRightItems()
        for (item in left) {
            addBottomBarItem(item)
        }
        // A zero-size view with weight 1 takes up all the free width in the bar, so the right
        // items sit at its far end.
        viewBinding.bottomBarContainer.addView(View(this), LinearLayout.LayoutParams(0, 0).apply {
            weight = 1f
        })
        for (item in right) {
            addBottomBarItem(item)
        }
    }

    private fun addBottomBarItem(item: BottomActionHolder) {
        val itemView = item.createView(this, viewBinding.bottomBarContainer)
        // Each item is wrap_content wide and as tall as the bar (-2 and -1 are the platform's
        // WRAP_CONTENT and MATCH_PARENT).
        viewBinding.bottomBarContainer.addView(itemView, ViewGroup.LayoutParams(-2, -1))
        item.bindViewModel(this, viewModel)
    }

    private fun createSettingDialog(): AnswerSettingDialog.Builder {
        val viewModel = viewModel
        val answerType = viewModel.answerType
        val type = QuestionType.find(viewModel.labelId)
        // Answer options are offered only for enabled types and not for answer types 2, 4, 5 or
        // 11. Sorting is offered only for type 3. For example, type 3 with an enabled label shows
        // both controls.
        val isOptionEnabled = type.isEnabled
                && answerType != 2
                && answerType != 5
                && answerType != 4
                && answerType != 11
        val isSortEnabled = answerType == 3
        val sortTitle = type.getLabel()
        return AnswerSettingDialog.Builder().apply {
            setAnswerOptionEnabled(isOptionEnabled)
            setSortEnabled(isSortEnabled)
            setSortByTimeText(sortTitle)
            // Writing sortOrder triggers the observer in onCreate, which registers the data
            // sources again and reloads.
            setSortListener { sortStudent -> viewModel.sortOrder.value = sortStudent }
        }
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // Only AnswerViewModel gets custom creation. Any other class falls back to the
        // AndroidViewModelFactory default. Missing extras give 0 for label, type and related id.
        return object : ViewModelProvider.AndroidViewModelFactory(ArchApp.getApp()) {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return if (modelClass == AnswerViewModel::class.java) {
                    val labelId = intent.getLongExtra("label_id", 0)
                    val answerType = intent.getIntExtra(
                        "answer_type",
                        0
                    )
                    val relatedId = intent.getLongExtra("related_id", 0)
                    // The cache key is built from label, answer type and related id, so launches
                    // that differ in any of the three use different keys.
                    val cacheKey =
                        SyncManager.INSTANCE.buildCacheKey(
                            labelId,
                            answerType,
                            relatedId
                        )
                    val dataProvider =
                        ServiceLocator.get(
                            AnswerDataProvider::class.java,
                            intent.extras
                        )
                    val viewModel = AnswerViewModel(
                        ArchApp.getApp(),
                        labelId,
                        answerType,
                        dataProvider,
                        cacheKey
                    )
                    // The new model is attached to this activity before it is returned to the
                    // provider.
                    viewModel.attach(this@AnswerActivity)
                    viewModel as T
                } else {
                    super.create(modelClass)
                }
            }
        }
    }

    /**
     * Builds the event prefix used in onCreate and gotoResultPage. For the exam type, a positive
     * related_id gives "真题模考" and anything else gives "模拟考试". For example, type 2 with related_id
     * 5 gives the question label followed by "-真题模考模式".
     */
    fun getModeLabel(): String {
        return AppUtils.getQuestionLabel(viewModel.labelId) + "-" +
                (if (viewModel.answerType != 2) {
                    getAnswerTypeName(viewModel.answerType)
                } else {
                    if (intent.getLongExtra("related_id", -1) > 0)
                        "真题模考" else "模拟考试"
                }) + "模式"
    }

    private fun gotoResultPage() {
        StatisticsUtils.onEvent(getModeLabel() + "-跳转练习结果")
        // The repository opens the result page, and then this screen finishes, so back from the
        // results does not return here.
        viewModel.repository.gotoExerciseResultPage(viewModel)
        finish()
    }

    private fun observeNightMode() {
        // The default theme is applied first. The observer then re-applies colours and icons on
        // every theme change, including the value it already holds.
        AnswerThemeManager.applyDefaultTheme(this)
        AnswerThemeManager.themeIdLive.observe(this, {
            val isNight = AnswerThemeManager.instance.isNight
            setStatusBarMode(!isNight)
            // The light navigation bar flag exists only from API 26, so older devices keep their
            // navigation bar as it is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (isNight) {
                    window?.navigationBarColor = AnswerThemeManager.mainBgColor
                    window?.decorView?.run {
                        systemUiVisibility = systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
                    }
                } else {
                    window?.navigationBarColor = Color.WHITE
                    window?.decorView?.run {
                        systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    }
                }
            }
            viewBinding.mainContent.setBackgroundColor(AnswerThemeManager.mainBgColor)
            viewBinding.back.setImageResource(AnswerThemeManager.backIcon)
            viewBinding.setting.setImageResource(AnswerThemeManager.settingIcon)
            viewBinding.bottomDivider.setBackgroundColor(AnswerThemeManager.dividerColor)
        })
    }

    /**
     *
     * 1. 显示title
     * 2. 设置返回键行为
     * 3. 设置计时器
     *
     */
    private fun setupTitleContainer() {
        // Called on every question-list or paper emission, so each of its steps can run more than
        // once.
        viewBinding.titleMiddleContainer.visibility = View.VISIBLE
        setupBackPressHandler()
        setupTimer()
    }

    private fun setupBackPressHandler() {
        val viewModel = viewModel
        if (viewModel.answerType == 2) {
            // The exam type always consumes back presses. With a non-empty list it shows a dialog
            // with the unfinished count and time left; with an empty or missing list the press
            // does nothing.
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    val idList = viewModel.questionCodeList.value
                    if (idList != null && idList.size > 0) {
                        val builder: ExamTipsDialog.Builder =
                            ExamTipsDialog.Builder(this@AnswerActivity, true)
                        builder.setProgressInfo(viewModel.unfinishedCount, idList.size, "")
                        builder.setTitle("退出考试")
                        builder.setPositiveButton("继续答题", null)
                        // Leaving the exam first saves paper info with false, then finishes. The
                        // positive button has no listener, so it only closes the dialog.
                        builder.setNegativeButton("退出考试", DialogInterface.OnClickListener { _, _ ->
                            StatisticsUtils.onPageEvent(this@AnswerActivity, "退出考试")
                            viewModel.repository.savePaperInfo(viewModel, false)
                            finish()
                        })
                        val dialog: ExamTipsDialog = builder.show() as ExamTipsDialog
                        showRemainingTime(viewModel, dialog)
                    }
                }
            })
        } else if (viewModel.answerType != 4 && viewModel.answerType != 5) {
            // Types 4 and 5 get no callback, so back presses use the default handling. Every other
            // type goes to exitExercise with confirmation requested.
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    exitExercise(needConfirm = true)
                }
            })
        }
    }

    /**
     * 仅考试模式需要计时
     */
    private fun setupTimer() {
        val viewModel = viewModel
        val answerType = viewModel.answerType
        if (answerType == 2) {
            // The timer observer is tied to this lifecycle and given the model's exam timer.
            lifecycle.addObserver(LifecycleAwareTimer(viewModel.getExamTimer(), null, viewModel))
        }
    }

    override fun getStatName(): String {
        return AppUtils.getQuestionLabel(viewModel.labelId) + "做题-" +
                when (viewModel.answerType) {
                    2 -> "模考练习"
                    3 -> "错题练习"
                    4 -> "回顾错题"
                    5 -> "回顾试卷"
                    else -> "常规练习"
                }
    }

    override fun onImageClick(position: Int, view: View?) {
        // A tap inside the image browser is routed through the back dispatcher. The callback added
        // in the other onImageClick then runs first and closes the browser.
        onBackPressed()
    }

    /**
     * With changed answers, the event carrying the label id is posted and the result page opens.
     * Without changes, needConfirm false still opens the results, while true just finishes.
     */
    fun exitExercise(needConfirm: Boolean) {
        if (viewModel.answerChanged) {
            LiveBus.postEvent(ExerciseCountChangedEvent(viewModel.labelId))
            gotoResultPage()
        } else if (!needConfirm) {
            gotoResultPage()
        } else {
            finish()
        }
    }

    override fun onImageClick(view: View, url: String) {
        val fragment = ImageBrowserFragment.newInstance(listOf(url))
        // The dispatcher gives priority to the most recently added enabled callback, so this one
        // runs before the exam or exit callbacks. It removes itself so it handles only one back
        // press.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                remove()
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(0, R.anim.selnotia__slide_out_down, 0, 0)
                    .remove(fragment)
                    .commit()
                // The container is hidden 200 ms after the removal is committed. Hiding it at once
                // would cut off the slide-out animation.
                ToastUtils.postDelayed({
                    viewBinding.imageContainer.visibility = View.GONE
                }, 200L)
            }
        })
        viewBinding.imageContainer.visibility = View.VISIBLE
        supportFragmentManager.beginTransaction()
            .replace(viewBinding.imageContainer.id, fragment)
            .commit()
    }

}
