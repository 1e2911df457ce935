/*
 * Shows the outcome of a practice session: a header built from the submitted questions, followed
 * by per-category rows that a view model loads. start packs the label id, the question list,
 * counts and optional answer options into the intent. onCreate reads them and builds one
 * ExerciseResultItem, which the list, the back button and the share button all use. Each category
 * emission rebuilds the list through updateItems, and a category click asks the view model to
 * toggle that category. Sharing fills a separate layout, waits for the avatar when signed in, then
 * renders that layout to a bitmap for a preview dialog.
 */
package cn.selnotia.app.android.answerresult

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.util.CollectionUtils
import app.core.util.ScreenUtils
import app.core.util.ToastUtils
import app.image.ImageLoader
import app.core.di.QuestionType
import app.core.di.ServiceLocator
import app.answer.fragment.formatDuration
import app.answer.result.ExerciseResultCategoryDelegate
import app.answer.result.ExerciseResultHeaderAdapter
import app.answer.result.ExerciseResultHeaderBinder
import app.answer.result.ExerciseResultItem
import exercise.result.viewmodel.ExerciseResultViewModel
import app.answer.share.AppUtils
import app.answer.share.SharePreviewDialog
import app.answer.share.ViewBitmapUtils
import app.saturn.zone.api.ZoneApi
import cn.callalin.android.account.AccountManager
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.saturn.learn.zone.data.PracticeJsonData
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaExerciseResultActivityBinding
import cn.selnotia.app.android.databinding.SelnotiaShareExerciseResultBinding
import cn.selnotia.app.android.db.entity.QuestionStatusEntity
import cn.selnotia.app.android.model.dataprovider.TextDataProvider
import cn.selnotia.app.android.model.entity.answer.CategoryData
import cn.selnotia.app.android.widget.TitleBar
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.roundToInt
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ExerciseResultActivity : BaseAnswerResultActivity() {

    private lateinit var viewBinding: SelnotiaExerciseResultActivityBinding
    /**
     * Stays 0 when the intent has no "label_id" extra, because parseIntent passes the current
     * value as the default.
     */
    private var labelId = 0L
    /**
     * The adapter wraps this same list, so updateItems edits it in place and then notifies the
     * adapter instead of handing over a new list.
     */
    private val items = Items()
    private val adapter = MultiTypeAdapter(items)

    override fun getStatName(): String {
        return AppUtils.getQuestionLabel(labelId) + "-练习结果"
    }

    override fun parseIntent(intent: Intent) {
        labelId = intent.getLongExtra("label_id", labelId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = SelnotiaExerciseResultActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)

        // 初始化 RecyclerView
        val viewModel = obtainViewModel(this, ExerciseResultViewModel::class.java)
        // Two row types: the single header item at the top, and one row for each CategoryData
        // below it.
        adapter.register(ExerciseResultItem::class.java, ExerciseResultHeaderAdapter(this))
        adapter.register(
            CategoryData::class.java,
            ExerciseResultCategoryDelegate(CategoryToggleListener(viewModel),
                object : ExerciseResultCategoryDelegate.CategoryTextProvider {
                    override fun formatDescription(item: CategoryData): String? {
                        // Scored types show correct/answered, accuracy and time, while other types
                        // show only the answered count and time. In the accuracy line a ratio of
                        // 0.666 becomes 66.6, which rounds to 67.
                        return if (QuestionType.find(labelId).isScored) {
                            val accuracy = (AppUtils.divideSafe(item.getCorrectCount(), item.getAnsweredCount()) * 100).roundToInt()
                            "答对 ${item.getCorrectCount()}/${item.getAnsweredCount()}" +
                                    "  |  正确率 $accuracy%" +
                                    "  |  用时 ${formatDuration(item.getElapsed())}"
                        } else {
                            "已答 ${item.getAnsweredCount()}" +
                                    "   |  用时 ${formatDuration(item.getElapsed())}"
                        }
                    }
                })
        )
        viewBinding.recycler.layoutManager = LinearLayoutManager(this)
        viewBinding.recycler.adapter = adapter

        // 解析参数
        val list =
            intent.getSerializableExtra("questions") as MutableList<QuestionStatusEntity>? ?: run {
                finish()
                return
            }
        // Each missing count extra reads as 0.
        val answeredCount = intent.getIntExtra("answered_count", 0)
        val totalRemainCount = intent.getIntExtra("total_remain_count", 0)
        val totalDoneCount = intent.getIntExtra("total_done_count", 0)
        val options = intent.getBundleExtra("answer_options")

        // 刷新列表
        var totalElapsed = 0L
        // The total time covers every question passed in, not only the submitted ones; elapsed
        // values of 30, 45 and 0 give 75.
        for (entity in list) {
            totalElapsed += entity.getElapsed()
        }
        val submittedList: ArrayList<QuestionStatusEntity> = ArrayList()
        for (question in list) {
            // Only questions whose status equals 2 go into the header's list. The view model still
            // receives the full list on the load call below.
            if (question.getStatus() == 2) {
                submittedList.add(question)
            }
        }
        val item = ExerciseResultItem(
            labelId,
            submittedList,
            answeredCount,
            totalElapsed,
            totalRemainCount,
            totalDoneCount,
            options
        )
        // A signed-in user's practice time (the header's) goes to the zone's daily rank, once: not
        // again when the screen is recreated.
        if (savedInstanceState == null && AccountManager.getInstance().isLoggedIn()) {
            CallalinConfig.execute {
                // Any exception is printed and dropped, so a failed upload leaves the result
                // screen unaffected.
                try {
                    ZoneApi().submitExerciseTime(listOf(PracticeJsonData(totalElapsed)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // The header is added before the observer is attached, so it shows even before any
        // categories arrive.
        items.add(item)
        viewModel.categoryLiveData.observe(this, androidx.lifecycle.Observer { list: List<CategoryData>? ->
            updateItems(item, list)
        })
        viewModel.loadCategories(labelId, list)

        // 初始化 TitleBar
        val now = System.currentTimeMillis()
        val titleBar: TitleBar = viewBinding.titleBar
        titleBar.getLeftIcon().setImageResource(R.drawable.selnotia__ic_back)
        // The listener takes options, time and item, but a click only delegates to onBackPressed.
        titleBar.getLeftIcon().setOnClickListener(BackClickListener(this, options, now, item))
        titleBar.getTitle().setText(" 练习结果")
        titleBar.getRightIcon().setImageResource(R.drawable.selnotia__ic_share)
        titleBar.getRightIcon().setOnClickListener(ShareClickListener(this, options, now, item))
    }

    /**
     * Rebuilds the list from scratch with the header always at position 0. The header is flagged
     * as submitted from the category list, and a null list leaves only the header.
     * notifyDataSetChanged rebinds every row.
     */
    private fun updateItems(item: ExerciseResultItem, list: List<CategoryData>?) {
        items.clear()
        items.add(item)
        item.setSubmitted(CollectionUtils.isNotEmpty(list))
        if (list != null) {
            items.addAll(list)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Forwards each row click to the view model. The updated categories come back through
     * categoryLiveData, not from this call.
     */
    private class CategoryToggleListener(private val viewModel: ExerciseResultViewModel) :
        ExerciseResultCategoryDelegate.CategoryClickListener {
        override fun onCategoryClick(view: View, item: CategoryData) {
            viewModel.toggleCategory(item)
        }
    }


    private class BackClickListener(
        private val activity: ExerciseResultActivity,
        options: Bundle?,
        now: Long,
        item: ExerciseResultItem
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            activity.onBackPressed()
        }
    }

    private class ShareClickListener(
        private val activity: ExerciseResultActivity,
        private val options: Bundle?,
        private val now: Long,
        private val item: ExerciseResultItem
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val binding: SelnotiaShareExerciseResultBinding = SelnotiaShareExerciseResultBinding.inflate(
                LayoutInflater.from(activity))
            // With no options, or no "answer_type" key, the type falls back to 0.
            val answerType = options?.getInt("answer_type", 0) ?: 0
            (ServiceLocator.get(TextDataProvider::class.java) as TextDataProvider)
                .exerciseResultShareExamName(answerType, activity.labelId)
                .also { text -> binding.exerciseType.text = text }

            // Formats the captured creation time in the device's default locale as year-month-day
            // hour:minute.
            val localizeDate = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(
                now
            )
            binding.exerciseTime.text = localizeDate
            // A signed-in user gets a loading indicator and the dialog opens only after the avatar
            // loads. A failed load shows a toast and dismisses the loader, and no dialog appears.
            if (AccountManager.getInstance().isLoggedIn()) {
                activity.showLoading("请稍等...")
                binding.userName.text = AccountManager.getInstance().user.getNickname() + "的练习报告"
                ImageLoader.loadUrl(
                    binding.userAvatar, AccountManager.getInstance().user.getAvatar(), R.drawable.selnotia__ic_share_default_avatar,
                    R.drawable.selnotia__ic_share_default_avatar,
                    object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            ToastUtils.showToast("分享失败")
                            activity.dismissLoading()
                            // Returning true tells Glide the failure is handled here, so the
                            // target does not show its own error drawable.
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
                            // Because onResourceReady returns true, Glide does not set the image
                            // on the target itself, so the drawable is set by hand before the
                            // layout is captured.
                            binding.userAvatar.setImageDrawable(resource)
                            activity.showShareDialog(binding, item)
                            return true
                        }
                    }
                )
            } else {
                // A guest skips the avatar load and goes straight to the dialog.
                binding.userName.text = "神秘人的练习报告"
                activity.showShareDialog(binding, item)
            }
        }
    }

    /**
     * Renders only the header, with a different binder from the on-screen list, into the share
     * layout. That layout is never added to the window and is only drawn to a bitmap.
     */
    private fun showShareDialog(
        binding: SelnotiaShareExerciseResultBinding,
        item: ExerciseResultItem
    ) {
        // 渲染 Header
        val items = Items()
        items.add(item)
        val adapter = MultiTypeAdapter(items)
        adapter.register(
            ExerciseResultItem::class.java, ExerciseResultHeaderBinder()
        )
        binding.rvInfo.layoutManager = LinearLayoutManager(this)
        binding.rvInfo.adapter = adapter

        // 截图展示
        val manager: WindowManager =
            getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size: Int = ScreenUtils.getScreenWidth(manager)
        // The capture width is the screen width. If no bitmap comes back, nothing is shown and no
        // message appears.
        val bitmap = ViewBitmapUtils.toBitmap(binding.root, size)
        if (bitmap != null) {
            SharePreviewDialog(
                binding.root.context,
                bitmap,
                SharePreviewDialog.ShareImageListener()
            ).show()
        }
    }

    companion object {
        /**
         * Lets Java callers write ExerciseResultActivity.start without going through the
         * companion.
         */
        @JvmStatic
        fun start(
            context: Context,
            labelId: Long,
            questions: List<QuestionStatusEntity>,
            answeredCount: Int,
            totalRemainCount: Int,
            totalDoneCount: Int,
            options: Bundle?
        ) {
            val intent = Intent(context, ExerciseResultActivity::class.java)
            intent.putExtra("label_id", labelId)
            // The list is cast to Serializable, so a caller passing a list type that is not
            // Serializable gets a ClassCastException here.
            intent.putExtra("questions", questions as Serializable)
            intent.putExtra("answered_count", answeredCount)
            intent.putExtra("total_remain_count", totalRemainCount)
            intent.putExtra("total_done_count", totalDoneCount)
            // The options extra is written only when non-null; otherwise getBundleExtra in
            // onCreate returns null and the answer type falls back to 0.
            options?.let { intent.putExtra("answer_options", it) }
            AppUtils.startActivitySafely(context, intent)
        }
    }
}
