package app.answer.tips

import android.graphics.Rect
import android.view.LayoutInflater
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
 * Takes a Rect instead of a View, so the highlighted area can be any region of the window, such as
 * a span of text.
 */
class UnderlineTip(private val rect: Rect) : TipsTask(
    priority = 6,
    key = "underline"
) {

    override fun run() {
        val topActivity = CallalinConfig.getCurrentActivity()
        // If the answer screen is not on top, nothing is shown and the task reports itself
        // dismissed.
        if (topActivity !is AnswerActivity) {
            getListener()?.onDismiss()
            return
        }
        TipsHelper.showInWindow(
            topActivity,
            rect,
            object : TipsLayoutCallback {
                override fun applyConstraints(tipsLayout: TipsLayout, constraintSet: ConstraintSet) {
                    val inflater = LayoutInflater.from(topActivity)
                    val textLayout = inflater.inflate(R.layout.selnotia__tips_text, tipsLayout, false)
                    tipsLayout.addView(textLayout)
                    val textView = textLayout.findViewById<TextView>(android.R.id.text1)
                    textView.text = "长按文字可以划重点哦"
                    TipsHelper.applyConstraints(textLayout, constraintSet)
                    // Right-aligning to the hole lets the tip extend leftward, which keeps it on
                    // screen when the rectangle lies near the right edge.
                    constraintSet.connect(textLayout.id, ConstraintSet.RIGHT, tipsLayout.getHoleViewId(), ConstraintSet.RIGHT, 0)
                    // The text hangs below the rectangle, with the tips offset as the gap.
                    constraintSet.connect(textLayout.id, ConstraintSet.TOP, tipsLayout.getHoleViewId(), ConstraintSet.BOTTOM, TipsHelper.getTipsOffset())

                    val iKnow = inflater.inflate(R.layout.selnotia__tips_i_know, tipsLayout, false)
                    tipsLayout.addView(iKnow)
                    iKnow.setOnClickListener { _ ->
                        tipsLayout.dismiss()
                    }
                    TipsHelper.applyConstraints(iKnow, constraintSet)
                    constraintSet.connect(iKnow.id, ConstraintSet.TOP, textLayout.id, ConstraintSet.BOTTOM, TipsHelper.getArrowSize())
                    // Matching the text's right edge keeps the button and the text in one
                    // right-aligned column.
                    constraintSet.connect(iKnow.id, ConstraintSet.RIGHT, textLayout.id, ConstraintSet.RIGHT, 0)

                    // The back action and the button close the same tip layout.
                    bindBackCallback(topActivity) {
                        tipsLayout.dismiss()
                    }
                }
            },
            getListener()
        )
    }
}
