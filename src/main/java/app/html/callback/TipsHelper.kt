/*
 * Puts a tips overlay over an activity's window around a given view. show and showAt find the
 * view's rectangle within the decor view and adjust it by the offsets. If the view has not been
 * laid out yet, they first wait for a layout pass. showInWindow adds a full-size TipsLayout to the
 * decor view, gives it that rectangle as its hole, and lets the caller's TipsLayoutCallback fill a
 * ConstraintSet that is applied last. The other functions supply fixed sizes, default wrap-content
 * constraints and a preference lookup.
 */
package app.html.callback

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import app.answer.share.PrefsFacade
import app.answer.share.ViewLocationHelper
import app.core.utils.DensityUtils
import cn.selnotia.app.android.widget.tips.TipsLayout

object TipsHelper {

    fun show(
        activity: Activity,
        view: View,
        initializer: TipsLayoutCallback,
        listener: OnDismissListener?
    ) {
        // Negative insets grow the rectangle by 4 dp on every side, so the hole leaves a margin
        // around the view.
        showAt(
            activity, view, -DensityUtils.dp2px(
                4f
            ), -DensityUtils.dp2px(
                4f
            ), initializer, listener
        )
    }

    fun getTipsOffset(): Int {
        return DensityUtils.dp2px(20f)
    }

    fun getArrowSize(): Int {
        return DensityUtils.dp2px(12f)
    }

    fun showAt(
        activity: Activity,
        view: View, offsetY: Int, offsetX: Int,
        initializer: TipsLayoutCallback,
        listener: OnDismissListener?
    ) {
        val window = activity.window
        // Without a ViewGroup decor view nothing is shown and the listener is never called.
        val decorView = window.decorView as? ViewGroup ?: return
        // A laid-out view with no pending layout already has its final position, so it can be
        // located at once.
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            val area = Rect()
            ViewLocationHelper.locate(decorView, view, area)
            // Positive offsets shrink the rectangle on both sides of an axis and negative ones
            // grow it.
            area.inset(offsetX, offsetY)
            showInWindow(activity, area, initializer, listener)
        } else {
            // Wait for the first layout so the view's location is known.
            val onLayoutChangeListener = object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself first, so the tips are shown once, on the first
                    // layout change only.
                    v.removeOnLayoutChangeListener(this)
                    val area = Rect()
                    ViewLocationHelper.locate(decorView, view, area)
                    area.inset(offsetX, offsetY)
                    showInWindow(activity, area, initializer, listener)
                }
            }
            view.addOnLayoutChangeListener(onLayoutChangeListener)
        }
    }

    fun showInWindow(
        activity: Activity,
        forceRect: Rect?,
        initializer: TipsLayoutCallback,
        listener: OnDismissListener?
    ) {
        val window = activity.window
        val decorView = window.decorView as? ViewGroup ?: return
        val context = decorView.context
        // The caller's dismiss listener is handed to the layout itself.
        val tipsLayout = TipsLayout(context).apply { onDismissListener = listener }
        decorView.addView(tipsLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val constraintSet = ConstraintSet()
        // forceRect may be null and is passed through as it is.
        tipsLayout.setHoleRect(forceRect)
        initializer.applyConstraints(tipsLayout, constraintSet)
        // The set is applied only after the callback has filled it, so every constraint it added
        // takes effect together.
        constraintSet.applyTo(tipsLayout)
    }

    /**
     * Makes the view wrap its content in both directions; the view is addressed in the set by its
     * id.
     */
    fun applyConstraints(view: View, cs: ConstraintSet) {
        cs.constrainWidth(view.id, ConstraintSet.WRAP_CONTENT)
        cs.constrainHeight(view.id, ConstraintSet.WRAP_CONTENT)
    }

    /**
     * Reads the same preference file and key that TipsTask.markDone writes, and gives false when
     * nothing is stored.
     */
    fun isTipsShown(context: Context, key: String): Boolean {
        return PrefsFacade.getBooleanFrom("pref_tips", key, false)
    }
}
