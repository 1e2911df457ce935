/*
 * Builds and shows the confirmation dialog for handing in an exam. The dialog shows a progress
 * bar, a question count and a time line inside custom content. `showSubmitDialog` checks that
 * there are questions, fills a `Builder` from the `AnswerViewModel`, shows the dialog, then passes
 * it to `showRemainingTime`. The dialog redirects `setMessage` into the same time view that
 * `setProgressInfo` fills, so later text updates land in that one field.
 */
package app.answer.fragment

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import answer.editor.CommonDialog
import answer.theme.AnswerThemeManager
import app.html.ProgressConfig
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.widget.progress.GradientProgressView

class ExamTipsDialog(params: CommonDialog.Params) : CommonDialog(params) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the soft keyboard hidden while the dialog is open.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    /**
     * The message goes into the `R.id.time` view of the custom content. If that view is missing,
     * the message is dropped.
     */
    override fun setMessage(message: CharSequence?) {
        findViewById<TextView>(R.id.time)?.let {
            it.text = message
        }
    }

    companion object {
        fun showSubmitDialog(vm: AnswerViewModel, activity: Activity) {
            val questionList = vm.questionCodeList.value
            // Without questions or with a finishing activity, no dialog is built. This guard also
            // keeps `totalCount` above zero for the percentage division in `setProgressInfo`.
            if (questionList == null || questionList.size <= 0 || activity.isFinishing) {
                return
            }
            val builder = Builder(activity, true)
            // The unfinished count is passed as `rightCount`, so the bar shows the share of
            // unfinished questions. The time starts empty.
            builder.setProgressInfo(vm.getUnfinishedCount(), questionList.size, "")
            builder.setTitle("考试交卷")
            builder.setNegativeButton("继续答题", null)
            // Only the positive button does anything; the negative button just closes the dialog.
            builder.setPositiveButton("现在交卷", SubmitClickListener(vm))

            // 弹出交卷对话框
            val dialog = builder.show()
            showRemainingTime(vm, dialog)
        }

        /**
         * Submits the paper on every click, whichever button index is passed.
         */
        class SubmitClickListener(private val vm: AnswerViewModel) : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                vm.submitPaper()
            }
        }
    }

    class Builder(context: Context, isNightMode: Boolean) : CommonDialog.DialogBuilder(context) {
        init {
            // The content is inflated with no parent. `setProgressInfo` later looks up its views
            // under `params.customView` and skips each update if that lookup finds nothing.
            val contentRoot = LayoutInflater.from(context)
                .inflate(R.layout.selnotia__exam_tips_content, null)
            setCustomView(contentRoot)
            // The dialog cannot be dismissed by back or an outside tap, so only the buttons close
            // it.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setNightMode(isNightMode)
        }

        override fun build(): ExamTipsDialog {
            return ExamTipsDialog(params)
        }

        override fun show(): ExamTipsDialog {
            // If the base `show` returns a dialog that is not an `ExamTipsDialog`, this cast
            // throws `ClassCastException`.
            return super.show() as ExamTipsDialog
        }

        /**
         * 设置进度信息
         */
        fun setProgressInfo(rightCount: Int, totalCount: Int, remainTime: CharSequence): Builder {
            val progressView = params.customView
                ?.findViewById<GradientProgressView>(R.id.progress)
            // Integer percentage, truncated. For example, 3 of 7 gives 300 / 7 = 42. A
            // `totalCount` of 0 would throw `ArithmeticException`.
            progressView?.setProgress(rightCount * 100 / totalCount, false)
            val progressLabel: TextView? = params.customView?.findViewById(R.id.progress_label)
            val progressCount: TextView? = params.customView?.findViewById(R.id.question_count)
            val progressTime: TextView? = params.customView?.findViewById(R.id.time)
            // For example, 3 and 7 give "3/7题".
            progressCount?.text = "$rightCount/${totalCount}题"
            progressTime?.text = remainTime

            // The night colours apply only when the builder was set to night mode. The night
            // progress style additionally needs the theme manager to report night.
            if (params.nightMode) {
                progressLabel?.setTextColor(AnswerThemeManager.mainTextColor)
                progressCount?.setTextColor(AnswerThemeManager.mainTextColor)
                progressTime?.setTextColor(AnswerThemeManager.mainTextColor)
                if (AnswerThemeManager.instance.isNight && progressView != null){
                    progressView.setProgressStyle(ProgressConfig.NIGHT)
                }
            }
            return this
        }
    }
}
