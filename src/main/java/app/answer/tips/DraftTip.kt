package app.answer.tips

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import app.html.callback.TipsHelper
import app.html.callback.TipsLayoutCallback
import app.html.callback.TipsTask
import cn.callalin.android.core.config.CallalinConfig
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.widget.tips.TipsLayout

class DraftTip : TipsTask(1, "draft") {

    override fun run() {
        val activity: Activity? = CallalinConfig.getCurrentActivity()
        // For any other activity the task reports onDismiss to its listener and shows nothing.
        if (activity !is AnswerActivity) {
            getListener()?.onDismiss()
            return
        }
        TipsHelper.showInWindow(
            activity!!,
            null,
            object : TipsLayoutCallback {
                override fun applyConstraints(tipsLayout: TipsLayout, constraintSet: ConstraintSet) {
                    tipsLayout.drawBg = false
                    val inflater = LayoutInflater.from(activity)
                    val guideView = inflater.inflate(R.layout.selnotia__tips_fullscreen, tipsLayout, false)
                    // The inflated view needs a generated id before the constraints below can
                    // refer to it.
                    guideView.id = View.generateViewId()
                    tipsLayout.addView(guideView)
                    val image = guideView.findViewById<ImageView>(R.id.image)
                    image.setImageResource(R.drawable.selnotia__ic_tips_drag_draft)
                    val iKnow = guideView.findViewById<View>(R.id.i_know)
                    iKnow.setOnClickListener(DraftDismissClickListener(tipsLayout))
                    val text1 = guideView.findViewById<TextView>(android.R.id.text1)
                    text1.text = "双指滑动可上下左右拖动草稿纸"
                    TipsHelper.applyConstraints(guideView, constraintSet)
                    // Centred on both axes of the parent, because no anchor rect was given.
                    constraintSet.centerHorizontally(guideView.id, ConstraintSet.PARENT_ID)
                    constraintSet.centerVertically(guideView.id, ConstraintSet.PARENT_ID)
                    bindBackCallback(activity!!, DraftDismissRunnable(tipsLayout))
                }
            },
            getListener()
        )
    }

    class DraftDismissClickListener(private val layout: TipsLayout) : View.OnClickListener {
        override fun onClick(v: View?) {
            layout.dismiss()
        }
    }

    class DraftDismissRunnable(private val layout: TipsLayout) : Runnable {
        override fun run() {
            layout.dismiss()
        }
    }
}
