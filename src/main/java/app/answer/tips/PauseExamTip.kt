package app.answer.tips

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import app.html.callback.TipsHelper
import app.html.callback.TipsLayoutCallback
import app.html.callback.TipsTask
import cn.callalin.android.core.config.CallalinConfig
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.widget.tips.TipsLayout

/**
 * 暂停模拟考试
 */
class PauseExamTip(private val view: View) : TipsTask(
    priority = 4,
    key = "pause_exam"
) {
    override fun run() {
        val topActivity = CallalinConfig.getCurrentActivity()
        // If the answer screen is not current, the tip is skipped but still reported as dismissed.
        if (topActivity !is AnswerActivity) {
            getListener()?.onDismiss()
            return
        }
        TipsHelper.show(
            topActivity,
            view,
            object : TipsLayoutCallback {
                override fun applyConstraints(tipsLayout: TipsLayout, constraintSet: ConstraintSet) {
                    val inflater = LayoutInflater.from(topActivity)
                    val textLayout = inflater.inflate(R.layout.selnotia__tips_text, tipsLayout, false)
                    tipsLayout.addView(textLayout)
                    val textView = textLayout.findViewById<TextView>(android.R.id.text1)
                    textView.text = "点这里可以\n暂停模考倒计时哦"
                    // Centring the text inside its view keeps both lines of the two-line hint
                    // centred over one another, not just the block as a whole.
                    textView.gravity = Gravity.CENTER_HORIZONTAL
                    TipsHelper.applyConstraints(textLayout, constraintSet)
                    constraintSet.centerHorizontally(textLayout.id, tipsLayout.getHoleViewId())
                    // Unlike the tips that grow upward, this one hangs below the hole, with the
                    // tips offset as the gap.
                    constraintSet.connect(textLayout.id, ConstraintSet.TOP, tipsLayout.getHoleViewId(), ConstraintSet.BOTTOM, TipsHelper.getTipsOffset())

                    val iKnow = inflater.inflate(R.layout.selnotia__tips_i_know, tipsLayout, false)
                    tipsLayout.addView(iKnow)
                    iKnow.setOnClickListener { _ ->
                        tipsLayout.dismiss()
                    }
                    TipsHelper.applyConstraints(iKnow, constraintSet)
                    // The button is chained below the text and not below the hole, so a taller
                    // text pushes the button down instead of overlapping it.
                    constraintSet.connect(iKnow.id, ConstraintSet.TOP, textLayout.id, ConstraintSet.BOTTOM, TipsHelper.getArrowSize())
                    constraintSet.centerHorizontally(iKnow.id, tipsLayout.getHoleViewId())

                    // The back action closes the same layout as the button.
                    bindBackCallback(topActivity) {
                        tipsLayout.dismiss()
                    }
                }
            },
            getListener()
        )
    }
}
