/*
 * Shows a one-time tip about random practice when an AnswerActivity with answerType 1 is created,
 * and records in AnswerPreferences that the tip has been shown.
 */
package cn.selnotia.app.android.answe

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import answer.editor.CommonDialog
import app.answer.fragment.AnswerPreferences
import cn.selnotia.app.android.answer.AnswerActivity

class RandomExerciseTipLogic : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        // Any other owner or answer type gets no dialog.
        val activity = owner as? AnswerActivity ?: return

        if (activity.viewModel.answerType != 1) return

        if (!AnswerPreferences.isRandomExerciseTip(activity)) {
            // The tip is marked as shown before the dialog appears, so the mark does not depend on
            // how the dialog is closed.
            AnswerPreferences.markRandomExerciseTipShown(activity)

            val builder = CommonDialog.DialogBuilder(activity)
            builder.setNightMode(true)
            builder.setTitle("温馨提示")
            builder.setMessage("在随机练习中，未做题将会优先展示，而已做题则会放在后面。")
            builder.setPositiveButton("我知道了", null)
            builder.setCancelable(false)
            builder.setCanceledOnTouchOutside(false)
            builder.show()
        }
    }
}
