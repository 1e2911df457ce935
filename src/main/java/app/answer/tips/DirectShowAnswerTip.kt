package app.answer.tips

import android.app.Activity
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

class DirectShowAnswerTip(private val anchorView: View) : TipsTask(4, "direct_show_answer") {

    override fun run() {
        val activity: Activity? = CallalinConfig.getCurrentActivity()
        // With any other activity the task ends at once, reporting onDismiss to its listener
        // instead of showing anything.
        if (activity !is AnswerActivity) {
            getListener()?.onDismiss()
            return
        }
        TipsHelper.show(
            activity,
            anchorView,
            object : TipsLayoutCallback {
                override fun applyConstraints(tipsLayout: TipsLayout, constraintSet: ConstraintSet) {
                    val act = activity
                    val inflater = LayoutInflater.from(act)
                    val notice = inflater.inflate(R.layout.selnotia__tips_text, tipsLayout, false)
                    tipsLayout.addView(notice)
                    val text1 = notice.findViewById<TextView>(android.R.id.text1)
                    text1.text = "这里可以直接查看\n正确答案和解析哦"
                    TipsHelper.applyConstraints(notice, constraintSet)
                    // The notice is centred horizontally on the hole and placed
                    // TipsHelper.getTipsOffset() below the hole's bottom. The button then sits
                    // getArrowSize() below the notice and is centred on the hole too.
                    constraintSet.centerHorizontally(notice.id, tipsLayout.getHoleViewId())
                    constraintSet.connect(notice.id, ConstraintSet.TOP, tipsLayout.getHoleViewId(), ConstraintSet.BOTTOM, TipsHelper.getTipsOffset())
                    val iKnow = inflater.inflate(R.layout.selnotia__tips_i_know, tipsLayout, false)
                    tipsLayout.addView(iKnow)
                    iKnow.setOnClickListener(DirectShowDismissClickListener(tipsLayout))
                    TipsHelper.applyConstraints(iKnow, constraintSet)
                    constraintSet.connect(iKnow.id, ConstraintSet.TOP, notice.id, ConstraintSet.BOTTOM, TipsHelper.getArrowSize())
                    constraintSet.centerHorizontally(iKnow.id, tipsLayout.getHoleViewId())
                    // Back is bound to dismiss the same layout that the button dismisses.
                    bindBackCallback(act!!, DirectShowDismissRunnable(tipsLayout))
                }
            },
            getListener()
        )
    }

    class DirectShowDismissClickListener(private val layout: TipsLayout) : View.OnClickListener {
        override fun onClick(v: View?) {
            layout.dismiss()
        }
    }

    class DirectShowDismissRunnable(private val layout: TipsLayout) : Runnable {
        override fun run() {
            layout.dismiss()
        }
    }
}
