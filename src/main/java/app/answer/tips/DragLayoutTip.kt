/*
 * Shows a full-width guide whose bottom lines up with a tiny hole placed just above a given anchor
 * view. It appears only when the current activity is an AnswerActivity and its decor view is a
 * ViewGroup. run turns the anchor's position relative to the decor view into that hole rect.
 * TipsHelper.showInWindow then calls back to inflate the guide binding and constrain it to the
 * hole, and both the close button and back dismiss the layout.
 */
package app.answer.tips

import android.app.Activity
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import app.answer.share.ViewLocationHelper
import app.core.utils.DensityUtils
import app.html.callback.TipsHelper
import app.html.callback.TipsLayoutCallback
import app.html.callback.TipsTask
import cn.callalin.android.core.config.CallalinConfig
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.databinding.SelnotiaDragLayoutTipsBinding
import cn.selnotia.app.android.widget.tips.TipsLayout

class DragLayoutTip(private val anchorView: View) : TipsTask(10, "drag_layout") {

    override fun run() {
        val activity: Activity? = CallalinConfig.getCurrentActivity()
        // This check and the decor-view check below each end the task through the listener's
        // onDismiss without showing anything.
        if (activity !is AnswerActivity) {
            getListener()?.onDismiss()
            return
        }
        val decorView = activity.window.decorView as? ViewGroup ?: run {
            getListener()?.onDismiss()
            return
        }
        // The hole is 2 px wide and 1 px tall, centred on the anchor and DensityUtils.dp2px(8F)
        // above its top. For example, an anchor with left 100, right 300 and top 500, with an 8 dp
        // step of 24 px, gives the rect (199, 476, 201, 477).
        val pointRect = Rect()
        val anchorRect = Rect()
        ViewLocationHelper.getRelativeRect(decorView, anchorView, anchorRect)
        val centerX = anchorRect.centerX() - 1
        val topY = anchorRect.top - DensityUtils.dp2px(8F)
        pointRect.set(centerX, topY, centerX + 2, topY + 1)
        TipsHelper.showInWindow(
            activity,
            pointRect,
            object : TipsLayoutCallback {
                override fun applyConstraints(tipsLayout: TipsLayout, constraintSet: ConstraintSet) {
                    tipsLayout.drawBg = false
                    val act = activity
                    val inflater = LayoutInflater.from(act)
                    val guideBinding = SelnotiaDragLayoutTipsBinding.inflate(inflater)
                    tipsLayout.addView(guideBinding.root)
                    // The id is generated after addView but before any constraint uses it.
                    guideBinding.root.id = View.generateViewId()
                    constraintSet.constrainWidth(guideBinding.root.id, ViewGroup.LayoutParams.MATCH_PARENT)
                    constraintSet.constrainHeight(guideBinding.root.id, ConstraintSet.WRAP_CONTENT)
                    constraintSet.connect(guideBinding.root.id, ConstraintSet.BOTTOM, tipsLayout.getHoleViewId(), ConstraintSet.BOTTOM, 0)
                    // 0 is the value of ConstraintSet.PARENT_ID, so the guide is centred
                    // horizontally in the tips layout.
                    constraintSet.centerHorizontally(guideBinding.root.id, 0)
                    guideBinding.close.setOnClickListener(DragDismissClickListener(tipsLayout))
                    bindBackCallback(act!!, DragDismissRunnable(tipsLayout))
                }
            },
            getListener()
        )
    }

    class DragDismissClickListener(private val layout: TipsLayout) : View.OnClickListener {
        override fun onClick(v: View?) {
            layout.dismiss()
        }
    }

    class DragDismissRunnable(private val layout: TipsLayout) : Runnable {
        override fun run() {
            layout.dismiss()
        }
    }
}
