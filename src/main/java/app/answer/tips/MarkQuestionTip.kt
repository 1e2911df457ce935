package app.answer.tips

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import app.core.utils.DensityUtils
import app.html.callback.TipsHelper
import app.html.callback.TipsLayoutCallback
import app.html.callback.TipsTask
import cn.callalin.android.core.config.CallalinConfig
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.widget.tips.TipsLayout

/**
 * 标记该题
 */
class MarkQuestionTip(private val view: View) : TipsTask(
    priority = 8,
    key = "mark_question"
) {
    override fun run() {
        val topActivity = CallalinConfig.getCurrentActivity()
        // Off the answer screen nothing is drawn; onDismiss is reported at once so the task does
        // not stay pending.
        if (topActivity !is AnswerActivity) {
            getListener()?.onDismiss()
            return
        }
        // The same negative dp-based value is passed for both spacing arguments of showAt.
        val space = -DensityUtils.dpToPx(8f)
        TipsHelper.showAt(
            topActivity,
            view,
            space,
            space,
            object : TipsLayoutCallback {
                override fun applyConstraints(tipsLayout: TipsLayout, constraintSet: ConstraintSet) {
                    val inflater = LayoutInflater.from(topActivity)
                    val iKnow = inflater.inflate(R.layout.selnotia__tips_i_know, tipsLayout, false)
                    tipsLayout.addView(iKnow)
                    iKnow.setOnClickListener { _ ->
                        tipsLayout.dismiss()
                    }
                    TipsHelper.applyConstraints(iKnow, constraintSet)
                    constraintSet.connect(iKnow.id, ConstraintSet.BOTTOM, tipsLayout.getHoleViewId(), ConstraintSet.TOP, TipsHelper.getTipsOffset())
                    // Left-aligning the button to the hole, instead of centring it, keeps the tip
                    // from spilling past the left side when the target is near that edge.
                    constraintSet.connect(iKnow.id, ConstraintSet.LEFT, tipsLayout.getHoleViewId(), ConstraintSet.LEFT, 0)

                    val textLayout = inflater.inflate(R.layout.selnotia__tips_text, tipsLayout, false)
                    tipsLayout.addView(textLayout)
                    val textView = textLayout.findViewById<TextView>(android.R.id.text1)
                    // The line break splits the hint into two lines, so the text block is taller
                    // than the single-line hints.
                    textView.text = "这题拿不准？\n点击在答题卡标记该题"
                    TipsHelper.applyConstraints(textLayout, constraintSet)
                    // The text shares the button's left edge, so the whole tip reads as one
                    // left-aligned column over the target.
                    constraintSet.connect(textLayout.id, ConstraintSet.LEFT, iKnow.id, ConstraintSet.LEFT, 0)
                    constraintSet.connect(textLayout.id, ConstraintSet.BOTTOM, iKnow.id, ConstraintSet.TOP, TipsHelper.getArrowSize())

                    // The back action and the button both call dismiss on the same layout.
                    bindBackCallback(topActivity) {
                        tipsLayout.dismiss()
                    }
                }
            },
            getListener()
        )
    }
}
