package app.answer.tips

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

class SwipeChangeTip : TipsTask(priority = 2, key = "swipe_change_question") {
    override fun run() {
        val topActivity = CallalinConfig.getCurrentActivity()
        // Without the answer screen on top, nothing is shown and onDismiss is reported
        // immediately.
        if (topActivity !is AnswerActivity) {
            getListener()?.onDismiss()
            return
        }
        // The null rectangle means this tip is not tied to any target view, in contrast to the
        // anchored tips.
        TipsHelper.showInWindow(
            topActivity,
            null,
            object : TipsLayoutCallback {
                override fun applyConstraints(tipsLayout: TipsLayout, constraintSet: ConstraintSet) {
                    val inflater = LayoutInflater.from(topActivity)
                    val tipsRoot = inflater.inflate(R.layout.selnotia__tips_fullscreen, tipsLayout, false)
                    // ConstraintSet addresses views by id, so the inflated root is given a fresh
                    // unique id before any constraint refers to it.
                    tipsRoot.id = View.generateViewId()
                    tipsLayout.addView(tipsRoot)
                    val imageView = tipsRoot.findViewById<ImageView>(R.id.image)
                    imageView.setImageResource(R.drawable.selnotia__ic_tips_swipe)

                    val iKnowView = tipsRoot.findViewById<View>(R.id.i_know)
                    // The button sits inside the inflated root and is found there by id, so that
                    // layout must contain a view with this id or this line fails.
                    iKnowView.setOnClickListener(SwipeChangeTipClickListener(tipsLayout))

                    val textView = tipsRoot.findViewById<TextView>(android.R.id.text1)
                    textView.text = "左右滑动可以切换题目哦"
                    TipsHelper.applyConstraints(tipsRoot, constraintSet)
                    // 0 is the parent id: centre the content in the whole layout
                    constraintSet.centerHorizontally(tipsRoot.id, 0)
                    // Centring on both axes puts the hint block in the middle of the screen
                    // whatever its size.
                    constraintSet.centerVertically(tipsRoot.id, 0)
                    bindBackCallback(topActivity) {
                        tipsLayout.dismiss()
                    }
                }
            },
            getListener()
        )
    }

    /**
     * Holds the tip layout and closes it on any click, doing the same job as the inline lambdas in
     * the other tips.
     */
    private class SwipeChangeTipClickListener(
        private val tipsLayout: TipsLayout
    ): View.OnClickListener {
        override fun onClick(v: View?) {
            tipsLayout.dismiss()
        }
    }
}
