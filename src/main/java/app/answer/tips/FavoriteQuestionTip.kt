/*
 * Shows a dialog on the answer screen telling the user about favoriting questions, and reports
 * back to its TipsTask when that dialog closes. run() checks the current activity. It then shows
 * the private dialog, which ties its dismiss event to the task's listener.
 */
package app.answer.tips

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import app.html.callback.TipsTask
import cn.callalin.android.core.config.CallalinConfig
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.databinding.SelnotiaFavoriteTipsDialogBinding

class FavoriteQuestionTip : TipsTask(priority = 1, key = "favorite_question") {

    override fun run() {
        val topActivity = CallalinConfig.getCurrentActivity()
        // When the answer screen is not on top, no dialog is shown and the task reports itself as
        // dismissed right away.
        if (topActivity !is AnswerActivity) {
            getListener()?.onDismiss()
            return
        }
        FavoriteTipDialog(topActivity, this).show()
    }

    private class FavoriteTipDialog(
        context: Context,
        private val tipsTask: TipsTask
    ) : AppCompatDialog(context, R.style.Selnotia_Dialog) {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val binding = SelnotiaFavoriteTipsDialogBinding.inflate(LayoutInflater.from(context))
            setContentView(binding.root)
            // Tapping outside does not close the dialog, so the user has to use the button or
            // cancel it.
            setCanceledOnTouchOutside(false)
            window?.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.selnotia__bg_white_round_12))

            binding.iKnow.setOnClickListener {
                dismiss()
            }
            // Set here, so every way the dialog closes (the button or a cancel) notifies the task
            // exactly once through a single path.
            setOnDismissListener {
                tipsTask.getListener()?.onDismiss()
            }
        }
    }
}
