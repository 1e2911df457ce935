/*
 * Shows the result of one exam as a scrolling list: a header item with the overall result followed
 * by one row per category, plus a button that shares the result as an image. It is opened through
 * start, which passes a local sync id, or startByUuid, which passes an exam uuid. loadResult picks
 * the view-model call from those extras. StateBinder ties the view model's submitResult to the
 * state layout, and each categoryList emission reaches ResultObserver, which rebuilds the shared
 * item list and rewires the share button. Sharing fills a separate card layout, waits for the
 * avatar when the user is logged in, then turns the card into a bitmap for a preview dialog.
 */
package cn.selnotia.app.android.answerresult

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.arch.binding.StateBinder
import app.core.di.QuestionType
import app.answer.fragment.formatDuration
import app.answer.result.ExerciseResultCategoryDelegate as ExamResultCategoryDelegate
import app.answer.result.ExamResultHeaderBinder
import app.answer.result.ExamResultHeaderDelegate
import app.answer.result.ExamResultItem
import app.answer.share.AppUtils
import app.answer.share.SharePreviewDialog
import app.answer.share.ViewBitmapUtils
import app.image.ImageLoader
import app.core.utils.DensityUtils
import app.core.util.ScreenUtils
import app.core.util.ToastUtils
import cn.callalin.android.account.AccountManager
import cn.callalin.android.core.widget.StateLayout
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answerresult.viewmodel.ExamResultViewModel
import cn.selnotia.app.android.databinding.SelnotiaExamResultActivityBinding
import cn.selnotia.app.android.databinding.SelnotiaShareExamResultBinding
import cn.selnotia.app.android.model.entity.answer.CategoryData
import cn.selnotia.app.android.sync.ExamResultResponse
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import java.text.SimpleDateFormat
import kotlin.math.roundToInt

class ExamResultActivity : BaseAnswerResultActivity() {

    private lateinit var viewBinding: SelnotiaExamResultActivityBinding

    /**
     * Reads labelId, so it reflects whatever parseIntent stored and is based on 0 before that.
     */
    override fun getStatName(): String {
        return AppUtils.getQuestionLabel(labelId) + "-考试结果"
    }

    /**
     * Defaults to 0 when the "label_id" extra is absent. It feeds the stat name, the choice of
     * summary format, the score tips and the header item.
     */
    private var labelId: Long = 0
    /**
     * Single list backing adapter, edited in place by ResultObserver: index 0 is the
     * ExamResultItem header and the rest are CategoryData rows, each type matched to the delegate
     * registered in onCreate.
     */
    private val items: Items = Items()
    private val adapter: MultiTypeAdapter = MultiTypeAdapter(items)

    override fun parseIntent(intent: Intent) {
        labelId = intent.getLongExtra("label_id", 0)
    }

    /**
     * Only forwards the tap to the view model. The expanded or collapsed list comes back through
     * the categoryList observer rather than being changed here.
     */
    class CategoryClickListener(
        private val model: ExamResultViewModel
    ) : ExamResultCategoryDelegate.CategoryClickListener {
        override fun onCategoryClick(view: View, item: CategoryData) {
            model.toggleCategory(item)
        }
    }

    private fun createSummaryFormatter(): ExamResultCategoryDelegate.CategoryTextProvider {
        return object : ExamResultCategoryDelegate.CategoryTextProvider {
            override fun formatDescription(item: CategoryData): String? {
                // When enabled, the ratio is scaled to a rounded percentage. For example, 7
                // correct of 9 gives 7/9 ≈ 0.7778, ×100 = 77.78, rounded to 78, so the row reads
                // "答对 7/9 | 正确率 78% | …". The %% prints a literal percent sign.
                return if (QuestionType.find(labelId).isEnabled) {
                    String.format(
                        "答对 %s/%s  |  正确率 %s%%  |  用时 %s",
                        item.correctCount,
                        item.totalCount,
                        (AppUtils.divideSafe(item.correctCount, item.totalCount) * 100).roundToInt(),
                        formatDuration(item.elapsed)
                    )
                } else {
                    // Otherwise only the answered count and the time are shown, with no
                    // correctness figures.
                    String.format(
                        "已答 %s/%s  |  用时 %s",
                        item.answeredCount,
                        item.totalCount,
                        formatDuration(item.elapsed)
                    )
                }
            }
        }
    }

    /**
     * Rebuilds the whole list on each categoryList change. It reads the exam result from the
     * model, so both must be set for anything to appear.
     */
    private class ResultObserver(
        private val activity: ExamResultActivity,
        private val model: ExamResultViewModel
    ) : Observer<List<CategoryData>> {

        override fun onChanged(categoryDataList: List<CategoryData>?) {
            // A category update that arrives before examResult is set is dropped here. Nothing is
            // shown until a later emission finds the result.
            val examResult = model.examResult ?: return
            activity.viewBinding.stateLayout.showContent()
            // Exact float comparison. The tips bar appears only for an enabled label whose score
            // is not exactly 100.
            val isFullScore = examResult.totalScore == 100f
            val needToShow = QuestionType.find(activity.labelId).isEnabled && !isFullScore
            activity.viewBinding.scoreTips.visibility = if (needToShow) View.VISIBLE else View.GONE
            // The list is replaced, not diffed, hence notifyDataSetChanged below. A null category
            // list still leaves the header.
            activity.items.clear()
            val resultItem = ExamResultItem(activity.labelId, examResult)
            activity.items.add(resultItem)
            if (categoryDataList != null) {
                activity.items.addAll(categoryDataList)
            }
            activity.adapter.notifyDataSetChanged()
            // The click listener is reattached on every emission so sharing always uses the latest
            // result. Before the first emission, onCreate sets no listener on this icon.
            activity.viewBinding.titleBar.rightIcon.setOnClickListener(
                ShareClickListener(
                    activity,
                    examResult,
                    resultItem
                )
            )
        }

        /**
         * Builds a fresh share card on every click, so repeated shares do not reuse views.
         */
        private class ShareClickListener(
            private val activity: ExamResultActivity,
            private val examResult: ExamResultResponse,
            private val resultItem: ExamResultItem
        ) : View.OnClickListener {
            override fun onClick(view: View) {
                val binding =
                    SelnotiaShareExamResultBinding.inflate(LayoutInflater.from(activity.viewBinding.root.context))
                val scoreTitle: Int = examResult.titleType
                // Values 2, 3 and 4 select their matching background. Any other value, including 1
                // or an unexpected number, falls back to the header_1 background.
                when (scoreTitle) {
                    2 -> binding.root.setBackgroundResource(R.drawable.selnotia__bg_exam_result_header_2)
                    3 -> binding.root.setBackgroundResource(R.drawable.selnotia__bg_exam_result_header_3)
                    4 -> binding.root.setBackgroundResource(R.drawable.selnotia__bg_exam_result_header_4)
                    else -> binding.root.setBackgroundResource(R.drawable.selnotia__bg_exam_result_header_1)
                }
                binding.exerciseType.text =
                    "考试类型：" + examResult.examType + "(" + examResult.examName + ")"
                // Formats createTime with the device's default locale and time zone.
                binding.exerciseTime.text =
                    SimpleDateFormat("yyyy-MM-dd HH:mm").format(examResult.createTime)
                // Without a login there is no avatar to fetch, so the card is rendered at once
                // under a fixed name.
                if (!AccountManager.getInstance().isLoggedIn) {
                    binding.userName.text = "神秘人的考试报告"
                    activity.renderShareCard(binding, resultItem)
                    return
                }
                // With a login, the card is rendered only from ShareImageListener once the avatar
                // request ends. A failed load shows a toast and renders nothing.
                activity.showToast("请稍等...")
                binding.userName.text = AccountManager.getInstance().user.nickname + "的考试报告"
                ImageLoader.loadUrl(
                    binding.userAvatar,
                    AccountManager.getInstance().user.avatar,
                    R.drawable.selnotia__ic_share_default_avatar,
                    R.drawable.selnotia__ic_share_default_avatar,
                    ShareImageListener(
                        activity,
                        binding,
                        resultItem
                    )
                )
            }

            /**
             * Both callbacks return true, so Glide does not deliver the drawable to the target
             * itself. onResourceReady therefore sets the avatar by hand before rendering, making
             * sure the bitmap includes it.
             */
            private class ShareImageListener(
                private val activity: ExamResultActivity,
                private val binding: SelnotiaShareExamResultBinding,
                private val resultItem: ExamResultItem
            ) : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    ToastUtils.show("分享失败")
                    activity.dismissLoading()
                    return true
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    activity.dismissLoading()
                    binding.userAvatar.setImageDrawable(resource)
                    activity.renderShareCard(binding, resultItem)
                    return true
                }
            }
        }
    }

    /**
     * Order matters here: the binding must exist before any title-bar or list setup, the delegates
     * are registered before the adapter is attached, and the observer is attached before
     * loadResult starts the first request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = SelnotiaExamResultActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)
        run {
            val titleBar = viewBinding.titleBar
            titleBar.leftIcon.setImageResource(R.drawable.selnotia__ic_back)
            titleBar.leftIcon.setOnClickListener { onBackPressed() }
            titleBar.title.text = "考试结果"
            titleBar.rightIcon.setImageResource(R.drawable.selnotia__ic_share)
            applyTitleBarStyle(true)
        }
        val window = window
        val decorView = window.decorView
        // These layout flags let the content extend under the status bar, so the header can sit
        // behind the transparent title bar and status bar.
        val option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        decorView.systemUiVisibility =
            decorView.systemUiVisibility or option
        setStatusBarColor(Color.TRANSPARENT)
        setStatusBarMode(0)
        run {
            val titleBar = viewBinding.titleBar
            titleBar.setBackgroundColor(Color.TRANSPARENT)
            titleBar.leftIcon.setImageResource(R.drawable.selnotia__ic_back)
            titleBar.leftIcon.setOnClickListener { onBackPressed() }
            titleBar.title.text = "考试结果"
            titleBar.rightIcon.setImageResource(R.drawable.selnotia__ic_share)
        }
        val model = getViewModel(this, ExamResultViewModel::class.java)
        adapter.register(ExamResultItem::class.java, ExamResultHeaderDelegate(this))
        adapter.register(
            CategoryData::class.java,
            ExamResultCategoryDelegate(CategoryClickListener(model), createSummaryFormatter())
        )
        val layoutManager = LinearLayoutManager(this)
        viewBinding.recycler.layoutManager = layoutManager
        viewBinding.recycler.adapter = adapter
        // Switches the title-bar style according to how far the list has scrolled.
        viewBinding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // 计算第一条可见item的位置, 根据位置计算StatusBar样式
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                // The list counts as at the top while item 0 is first visible and its top has
                // moved less than 40dp. For example, 30dp of scroll keeps the transparent style,
                // while 50dp switches to white. If there is no child, the offset is taken as 0.
                val isAtTop: Boolean =
                    (firstVisibleItemPosition == 0) &&
                        Math.abs(recyclerView.getChildAt(0)?.top ?: 0).toFloat() < DensityUtils.dip2px(40f)
                applyTitleBarStyle(isAtTop)
            }
        })
        // submitResult drives the state layout's states, while showing the content is left to
        // ResultObserver. A refresh from that layout simply repeats loadResult.
        StateBinder.bind(model.submitResult, this, viewBinding.stateLayout)
        viewBinding.stateLayout.setOnRefreshListener(object : StateLayout.OnRefreshListener {
            override fun onRefresh() {
                loadResult()
            }
        })
        model.categoryList.observe(this, ResultObserver(this, model))
        loadResult()
    }

    /**
     * A non-empty uuid takes priority and loads an existing exam log. Otherwise the local sync id
     * is submitted, and it defaults to 0 when the extra is missing.
     */
    private fun loadResult() {
        val model = getViewModel(this, ExamResultViewModel::class.java)
        val examUuid = intent.getStringExtra("exam_uuid")
        if (!TextUtils.isEmpty(examUuid)) {
            model.getExamLog(examUuid)
        } else {
            val syncId = intent.getLongExtra("local_sync_id", 0)
            model.submitExam(syncId)
        }
    }

    // 头图可见时标题栏透明、图标为白色, 否则为白底黑色图标
    private fun applyTitleBarStyle(transparentHeaderImage: Boolean) {
        // Every themed element switches together, so the title, both icons, the status bar and the
        // tips bar always match. Mode 0 goes with the transparent style and 1 with the white one,
        // matching the initial call in onCreate.
        val bgColor = if (transparentHeaderImage) Color.TRANSPARENT else Color.WHITE
        val textColor = if (transparentHeaderImage) Color.WHITE else Color.BLACK
        viewBinding.titleBar.setBackgroundColor(bgColor)
        setStatusBarColor(bgColor)
        viewBinding.titleBar.title.setTextColor(textColor)
        viewBinding.titleBar.leftIcon.imageTintList = ColorStateList.valueOf(textColor)
        viewBinding.titleBar.rightIcon.imageTintList = ColorStateList.valueOf(textColor)
        if (transparentHeaderImage) {
            viewBinding.scoreTips.setBackgroundColor(Color.parseColor("#4C363A3E"))
        } else {
            viewBinding.scoreTips.setBackgroundResource(R.drawable.selnotia__bg_tips_under_title_bar)
        }
        setStatusBarMode(if (transparentHeaderImage) 0 else 1)
    }

    /**
     * Uses its own one-item adapter with ExamResultHeaderBinder instead of the screen's adapter,
     * so the card is independent of the visible list. The view is turned into a bitmap with the
     * screen height as a limit, and if no bitmap is produced, no dialog appears.
     */
    private fun renderShareCard(binding: SelnotiaShareExamResultBinding, resultItem: ExamResultItem) {
        val shareItems = Items()
        shareItems.add(resultItem)
        val shareAdapter = MultiTypeAdapter(shareItems)
        shareAdapter.register(ExamResultItem::class.java, ExamResultHeaderBinder())
        binding.rvInfo.layoutManager = LinearLayoutManager(this)
        binding.rvInfo.adapter = shareAdapter
        val windowService = getSystemService(WINDOW_SERVICE) as WindowManager
        val shareBitmap = ViewBitmapUtils.toBitmap(binding.root, ScreenUtils.getScreenHeight(windowService))
        if (shareBitmap != null) {
            SharePreviewDialog(
                binding.root.context,
                shareBitmap,
                SharePreviewDialog.ShareImageListener()
            ).show()
        }
    }

    /**
     * Each entry point sets exactly one of "local_sync_id" or "exam_uuid" alongside "label_id",
     * which is what loadResult branches on.
     */
    companion object {
        @JvmStatic
        fun start(context: Context, labelId: Long, localSyncId: Long) {
            val intent = Intent(context, ExamResultActivity::class.java)
            intent.putExtra("label_id", labelId)
            intent.putExtra("local_sync_id", localSyncId)
            AppUtils.startActivitySafely(context, intent)
        }

        @JvmStatic
        fun startByUuid(context: Context, labelId: Long, examUuid: String) {
            val intent = Intent(context, ExamResultActivity::class.java)
            intent.putExtra("label_id", labelId)
            intent.putExtra("exam_uuid", examUuid)
            AppUtils.startActivitySafely(context, intent)
        }
    }
}
