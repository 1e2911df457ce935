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
 * 排除选项
 */
class ExcludeAnswerTip(private val view: View) : TipsTask(
    priority = 6,
    key = "exclude_answer"
) {
    override fun run() {
        val topActivity = CallalinConfig.getCurrentActivity()
        // If another screen is on top, nothing is shown, but onDismiss is still reported so that
        // whoever waits on this task is not left hanging.
        if (topActivity !is AnswerActivity) {
            getListener()?.onDismiss()
            return
        }
        // Both pixel values come from dp, so the gap and the arrow shift keep the same physical
        // size on every screen density; the arrow value is negative.
        val space = DensityUtils.dpToPx(10f)
        val arrowOffset = -DensityUtils.dpToPx(2f)
        TipsHelper.showAt(
            topActivity,
            view,
            arrowOffset,
            space,
            object : TipsLayoutCallback {
                override fun applyConstraints(tipsLayout: TipsLayout, constraintSet: ConstraintSet) {
                    val inflater = LayoutInflater.from(topActivity)
                    // Inflating with the tip layout as parent but without attaching gives the view
                    // the right layout params, which is why addView has to follow.
                    val iKnow = inflater.inflate(R.layout.selnotia__tips_i_know, tipsLayout, false)
                    tipsLayout.addView(iKnow)
                    iKnow.setOnClickListener { _ ->
                        tipsLayout.dismiss()
                    }
                    TipsHelper.applyConstraints(iKnow, constraintSet)
                    // The button's bottom sits on the hole's top, so the whole tip grows upward
                    // from the target view.
                    constraintSet.connect(iKnow.id, ConstraintSet.BOTTOM, tipsLayout.getHoleViewId(), ConstraintSet.TOP, TipsHelper.getTipsOffset())
                    constraintSet.centerHorizontally(iKnow.id, tipsLayout.getHoleViewId())

                    val textLayout = inflater.inflate(R.layout.selnotia__tips_text, tipsLayout, false)
                    tipsLayout.addView(textLayout)
                    val textView = textLayout.findViewById<TextView>(android.R.id.text1)
                    textView.text = "长按可以排除选项哦"
                    TipsHelper.applyConstraints(textLayout, constraintSet)
                    // The text is centred on the button rather than on the hole, so it stays in
                    // one column with the button even if the two differ in width.
                    constraintSet.centerHorizontally(textLayout.id, iKnow.id)
                    // The arrow-size margin leaves room between the text and the button,
                    // presumably for the arrow.
                    constraintSet.connect(textLayout.id, ConstraintSet.BOTTOM, iKnow.id, ConstraintSet.TOP, TipsHelper.getArrowSize())

                    // The dismiss action given here closes the same tip layout as the button, so
                    // both paths end in one dismissal.
                    bindBackCallback(topActivity) {
                        tipsLayout.dismiss()
                    }
                }
            },
            getListener()
        )
    }
}
