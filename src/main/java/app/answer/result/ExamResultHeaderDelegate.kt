/*
 * Fills the header row of an exam result list from an ExamResultItem. It picks one of four
 * background, circle and title image sets by the response's titleType and pushes the content down
 * below the status bar. Each figure is written as a large 24dp bold-font number with a label on a
 * second line. The QuestionType found for item.examId decides which figures appear and whether the
 * wrong-question review button is shown. Both buttons send a click event through StatisticsUtils
 * with the optional listener, then open AnswerActivity for the same exam uuid.
 */
package app.answer.result

import android.graphics.Color
import android.text.style.AbsoluteSizeSpan
import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.activity.StatEvent
import app.answer.fragment.formatRemaining
import app.answer.share.AppUtils
import app.answer.share.StatisticsUtils
import app.answer.share.StyledTextBuilder
import app.core.di.QuestionType
import app.core.utils.DensityUtils
import app.core.util.ScreenUtils
import app.core.util.ToastUtils
import app.ui.base.recycler.BindingItemBinder
import app.ui.base.recycler.BindingViewHolder
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.databinding.SelnotiaExamResultHeaderBinding
import cn.selnotia.app.android.sync.ExamResultResponse
import cn.selnotia.app.android.utils.CustomTypefaceSpan
import kotlin.math.roundToInt

open class ExamResultHeaderDelegate(private val listener: StatEvent?) :
    BindingItemBinder<ExamResultItem, SelnotiaExamResultHeaderBinding>() {

    /** As Java subclasses call it with Kotlin's default mask: bit 1 set leaves the listener out. */
    constructor(listener: StatEvent?, mask: Int, marker: Any?) : this(if (mask and 1 != 0) null else listener)
    override fun onBindViewHolder(holder: BindingViewHolder<SelnotiaExamResultHeaderBinding>, item: ExamResultItem) {
        val examResponse: ExamResultResponse = item.examResponse
        val questionType = QuestionType.registry.find(item.examId)
        val viewBinding = holder.viewBinding
        // titleType 2, 3 and 4 each pick their own drawable set, and any other value, such as 1 or
        // 0, falls into the else set. Every branch sets all four views, so a recycled header never
        // keeps images from an earlier bind. Types 1 and 2 share one difficulty background.
        when (examResponse.titleType) {
            2 -> {
                viewBinding.root.setBackgroundResource(R.drawable.selnotia__bg_exam_result_header_2)
                viewBinding.bgCircle.setImageResource(R.drawable.selnotia__ic_exam_result_header_circle_2)
                viewBinding.difficulty.setBackgroundResource(R.drawable.selnotia__bg_exam_result_header_difficulty_1_2)
                viewBinding.difficulty.setTextColor(Color.WHITE)
                viewBinding.title.setImageResource(R.drawable.selnotia__ic_exam_result_header_title_2)
            }
            3 -> {
                viewBinding.root.setBackgroundResource(R.drawable.selnotia__bg_exam_result_header_3)
                viewBinding.bgCircle.setImageResource(R.drawable.selnotia__ic_exam_result_header_circle_3)
                viewBinding.difficulty.setBackgroundResource(R.drawable.selnotia__bg_exam_result_header_difficulty_3)
                viewBinding.difficulty.setTextColor(Color.WHITE)
                viewBinding.title.setImageResource(R.drawable.selnotia__ic_exam_result_header_title_3)
            }
            4 -> {
                viewBinding.root.setBackgroundResource(R.drawable.selnotia__bg_exam_result_header_4)
                viewBinding.bgCircle.setImageResource(R.drawable.selnotia__ic_exam_result_header_circle_4)
                viewBinding.difficulty.setBackgroundResource(R.drawable.selnotia__bg_exam_result_header_difficulty_4)
                viewBinding.difficulty.setTextColor(Color.WHITE)
                viewBinding.title.setImageResource(R.drawable.selnotia__ic_exam_result_header_title_4)
            }
            else -> {
                viewBinding.root.setBackgroundResource(R.drawable.selnotia__bg_exam_result_header_1)
                viewBinding.bgCircle.setImageResource(R.drawable.selnotia__ic_exam_result_header_circle_1)
                viewBinding.difficulty.setBackgroundResource(R.drawable.selnotia__bg_exam_result_header_difficulty_1_2)
                viewBinding.difficulty.setTextColor(Color.WHITE)
                // Only the default set looks at isEnabled, to choose between two title images;
                // types 2 to 4 use a single title each.
                if (questionType.isEnabled) {
                    viewBinding.title.setImageResource(R.drawable.selnotia__ic_exam_result_header_title_1)
                } else {
                    viewBinding.title.setImageResource(R.drawable.selnotia__ic_exam_result_header_title_0)
                }
            }
        }
        val mainContent = viewBinding.mainContent
        // Top padding is 86dp in pixels plus the status bar height, for example 258 + 72 = 330 px
        // when dp2px returns 258 and the bar is 72 px tall. Side and bottom padding are kept. The
        // value is set outright rather than added, so rebinding does not make it grow.
        val paddingTopActual = DensityUtils.dp2px(86f) + ScreenUtils.getStatusBarHeight()
        mainContent.setPadding(mainContent.paddingLeft, paddingTopActual, mainContent.paddingRight, mainContent.paddingBottom)
        // 面板
        val context = holder.itemView.context
        run {
            // The number gets an AbsoluteSizeSpan of 24 in dp units plus the condensed bold font,
            // followed by its label after a newline. The other figure blocks below follow the same
            // pattern.
            val text = StyledTextBuilder()
            text.append(
                examResponse.questionCount.toString(),
                AbsoluteSizeSpan(24, true),
                CustomTypefaceSpan(ResourcesCompat.getFont(context, R.font.selnotia__din_condensed_bold))
            )
            text.append("\n试卷题量")
            viewBinding.totalCount.text = text
        }
        // The "0.0" pattern is passed only for difficulty; score and total score use formatFloat's
        // other overload.
        val df = "0.0"
        viewBinding.difficulty.text = "难度${AppUtils.formatFloat(examResponse.difficulty, df)}"
        // When not enabled, scoreFinished replaces the score and the ratio, and answeredCount
        // shows the answered total. When enabled, the same answeredCount view shows the correct
        // count instead, so both branches must set its text.
        if (!questionType.isEnabled) {
            viewBinding.scoreFinished.visibility = View.VISIBLE
            viewBinding.score.visibility = View.GONE
            viewBinding.correctRatio.visibility = View.GONE
            run {
                val text = StyledTextBuilder()
                text.append(
                    examResponse.answeredCount.toString(),
                    AbsoluteSizeSpan(24, true),
                    CustomTypefaceSpan(ResourcesCompat.getFont(context, R.font.selnotia__din_condensed_bold))
                )
                text.append("\n已答题数")
                viewBinding.answeredCount.text = text
            }
        } else {
            viewBinding.scoreFinished.visibility = View.GONE
            viewBinding.score.visibility = View.VISIBLE
            viewBinding.correctRatio.visibility = View.VISIBLE
            viewBinding.score.text = AppUtils.formatFloat(examResponse.score)
            viewBinding.totalScore.text = "/${AppUtils.formatFloat(examResponse.totalScore)}"
            run {
                val text = StyledTextBuilder()
                text.append(
                    examResponse.correctCount.toString(),
                    AbsoluteSizeSpan(24, true),
                    CustomTypefaceSpan(ResourcesCompat.getFont(context, R.font.selnotia__din_condensed_bold))
                )
                text.append("\n答对题数")
                viewBinding.answeredCount.text = text
            }
            run {
                // The ratio is divideSafe of correct count over question count, times 100, then
                // rounded by roundToInt. If divideSafe returns 0.85 for 17 of 20, the row shows
                // 85%. Unanswered questions lower this ratio because the divisor is questionCount.
                val correctRatio: Int = (
                    AppUtils.divideSafe(
                        examResponse.correctCount, examResponse.questionCount
                    ) * 100
                ).roundToInt()
                val text = StyledTextBuilder()
                text.append(
                    correctRatio.toString(),
                    AbsoluteSizeSpan(24, true),
                    CustomTypefaceSpan(ResourcesCompat.getFont(context, R.font.selnotia__din_condensed_bold))
                )
                text.append("%\n正确率")
                viewBinding.correctRatio.text = text
            }
        }
        run {
            val text = StyledTextBuilder()
            text.append(
                formatRemaining(examResponse.elapsed, 0),
                AbsoluteSizeSpan(24, true),
                CustomTypefaceSpan(ResourcesCompat.getFont(context, R.font.selnotia__din_condensed_bold))
            )
            text.append("\n考试用时")
            viewBinding.practiceTime.text = text
        }
        if (!questionType.isEnabled) {
            viewBinding.reviewErrorQuestions.visibility = View.GONE
        } else {
            viewBinding.reviewErrorQuestions.visibility = View.VISIBLE
            viewBinding.reviewErrorQuestions.setOnClickListener { v ->
                StatisticsUtils.trackEvent(listener, "点击回顾错题")
                // A wrong question here means an answered one that was not correct. With 12
                // answered and 12 correct, it only shows a toast saying there are none; with 12
                // answered and 10 correct, it opens AnswerActivity for this uuid. Skipped
                // questions never count as wrong.
                if (examResponse.correctCount == examResponse.answeredCount) {
                    ToastUtils.show("本次练习暂无错题")
                    return@setOnClickListener
                }
                AnswerActivity.startByUuid(v.context, examResponse.uuid, item.examId)
            }
        }
        // Reviewing the whole exam is always offered, whatever isEnabled is. It opens
        // AnswerActivity with the exam id, the fixed argument 5 and the response's uuid.
        viewBinding.reviewExam.setOnClickListener { v ->
            StatisticsUtils.trackEvent(listener, "点击回顾试卷")
            AnswerActivity.start(
                v.context, item.examId, 5, uuid = examResponse.uuid
            )
        }
    }
}
