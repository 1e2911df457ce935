/*
 * Builds the summary header of an exercise result list. It fills a ring progress with either the
 * accuracy or a completion message, then three stat cells for answered count, total time and
 * average time, a cumulative progress bar and two buttons. Each bind reads only the given
 * ExerciseResultItem and the pageInfo passed at construction. Both button handlers send pageInfo
 * with their tracking event. The exam type, looked up from examId in QuestionType.registry,
 * decides between the percentage layout and the completion layout, and isAnimated decides for both
 * whether the ring animates.
 */
package app.answer.result

import android.text.style.AbsoluteSizeSpan
import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.activity.StatEvent
import app.answer.fragment.formatDuration
import app.answer.fragment.formatRemaining
import app.answer.share.AppUtils
import app.answer.share.StatisticsUtils
import app.answer.share.StyledTextBuilder
import app.core.di.QuestionType
import app.core.ActivityUtils
import app.core.util.CollectionUtils
import app.core.utils.DensityUtils
import app.core.util.ToastUtils
import app.html.ProgressConfig
import app.ui.base.recycler.BindingItemBinder
import app.ui.base.recycler.BindingViewHolder
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.databinding.SelnotiaExerciseResultHeaderBinding
import cn.selnotia.app.android.utils.CustomTypefaceSpan
import kotlin.math.roundToInt
import kotlin.math.roundToLong

open class ExerciseResultHeaderAdapter(
    private val pageInfo: StatEvent?
) : BindingItemBinder<ExerciseResultItem, SelnotiaExerciseResultHeaderBinding>() {

    /** As Java subclasses call it with Kotlin's default mask: bit 1 set leaves pageInfo out. */
    constructor(pageInfo: StatEvent?, mask: Int, marker: Any?) : this(if (mask and 1 != 0) null else pageInfo)

    /**
     * Open so a subclass can return false and have the ring jump to its value without animation;
     * both progress updates read it.
     */
    open fun isAnimated(): Boolean = true

    override fun onBindViewHolder(
        holder: BindingViewHolder<SelnotiaExerciseResultHeaderBinding>,
        item: ExerciseResultItem
    ) {
        // The size of statuses is counted as wrong answers, and questionCount is the total that
        // both the accuracy and the average time divide by.
        val errorQuestions = item.statuses
        val correctCount = item.questionCount
        val timeCost = item.timeCost


        holder.viewBinding.progress.setProgressStyle(ProgressConfig.resultStyle)

        // Scored types show accuracy: with 20 questions and 3 statuses the rate is 17 / 20 = 0.85,
        // shown as 85 in the bold font followed by a smaller % sign.
        if (QuestionType.registry.find(item.examId).isScored()) {
            // 正确率
            val correctRate: Double = AppUtils.divideSafe(
                (correctCount - CollectionUtils.sizeOf(errorQuestions)).toFloat(),
                correctCount
            )
            holder.viewBinding.mainProgressText.text = StyledTextBuilder().apply {
                appendStyled(
                    (correctRate * 100).roundToInt().toString(),
                    CustomTypefaceSpan(ResourcesCompat.getFont(holder.itemView.context, R.font.selnotia__din_condensed_bold))
                )
                appendSized("%", 16)
            }
            holder.viewBinding.mainProgressText.run {
                translationY = DensityUtils.dip2px(8f).toFloat()
            }
            // The bar truncates while the text rounds, so a rate of 0.866 shows 87 in the text but
            // fills the bar to 86.
            val percent: Int = (correctRate * 100).toInt()
            holder.viewBinding.progress.updateProgress(percent, isAnimated())
            holder.viewBinding.secondaryProgressText.text = "正确率"
        } else {
            // Unscored types have no accuracy, so the ring is filled to 100 and a completion word
            // in 36-size type takes the number's place.
            holder.viewBinding.mainProgressText.run {
                text = "完成"
                setTextSize(36f)
                requestLayout()
            }
            holder.viewBinding.progress.updateProgress(100, isAnimated())

            holder.viewBinding.secondaryProgressText.text = "恭喜完成答题"
        }

        holder.viewBinding.answeredCount.text = StyledTextBuilder().apply {
            appendStyled(
                correctCount.toString(),
                AbsoluteSizeSpan(24, true),
                CustomTypefaceSpan(ResourcesCompat.getFont(holder.itemView.context, R.font.selnotia__din_condensed_bold))
            )
            append("\n已答题数")
        }

        holder.viewBinding.practiceTime.text = StyledTextBuilder().apply {
            appendStyled(
                formatRemaining(timeCost, 0),
                AbsoluteSizeSpan(24, true),
                CustomTypefaceSpan(ResourcesCompat.getFont(holder.itemView.context, R.font.selnotia__din_condensed_bold))
            )
            append("\n答题时间")
        }

        // Average time is timeCost over questionCount, rounded to a whole value before formatting;
        // 600 over 20 gives 30.
        holder.viewBinding.averageTime.text = StyledTextBuilder().apply {
            appendStyled(
                formatDuration(
                    AppUtils.divideSafe(timeCost, correctCount).roundToLong()
                ),
                AbsoluteSizeSpan(24, true),
                CustomTypefaceSpan(ResourcesCompat.getFont(holder.itemView.context, R.font.selnotia__din_condensed_bold))
            )
            append("\n平均用时")
        }

        // errorQuestions is captured at bind time; a null or empty list only shows a toast,
        // otherwise the answer screen opens with those questions for this examId.
        holder.viewBinding.reviewErrorQuestions.setOnClickListener {
            StatisticsUtils.instance.trackEvent(pageInfo, "点击回顾错题")
            if (errorQuestions.isNullOrEmpty())
                ToastUtils.showToast("本次练习暂无错题")
            else
                AnswerActivity.startWithErrorQuestions(it.context, errorQuestions, item.examId)
        }

        holder.viewBinding.continuePractice.setOnClickListener {
            StatisticsUtils.instance.trackEvent(pageInfo, "点击继续答题")
            AnswerActivity.startWithExtras(
                holder.itemView.context,
                item.extras
            )
            // The new answer screen is started first, then the hosting activity is found from the
            // view's context and finished; if none is found, the result screen stays open.
            ActivityUtils.findActivity(holder.itemView.context)?.finish()
        }
        holder.viewBinding.totalAnsweredCount.text = "累计已做   ${item.score}"
        holder.viewBinding.totalRemainCount.text = "剩余未做   ${item.mode}"
        // Cumulative progress is score over score plus mode as a rounded percentage: 30 done and
        // 70 left give 30.
        holder.viewBinding.totalProgress.progress = (
            AppUtils.divideSafe(item.score, (item.score + item.mode)) * 100
        ).roundToInt()
        // The category title shows only for submitted results and is removed from the layout
        // otherwise.
        holder.viewBinding.categoryTitle.visibility = if (item.isSubmitted) View.VISIBLE else View.GONE
    }

}
