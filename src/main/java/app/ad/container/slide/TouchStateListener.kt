/*
 * Records whether a touch or hover is in progress on a view and reports each start and end event
 * to an optional callback.
 */
package app.ad.container.slide

import android.view.MotionEvent
import android.view.View
import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY)
class TouchStateListener : View.OnTouchListener {

    private var touching = false
    var callback: TouchCallback? = null

    val isTouching: Boolean
        get() = touching

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE,
            MotionEvent.ACTION_POINTER_1_DOWN,
            MotionEvent.ACTION_HOVER_ENTER -> {
                // ACTION_MOVE also lands here, so onTouchDown fires on every move event, not just
                // once per gesture.
                touching = true
                callback?.onTouchDown()
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_POINTER_1_UP,
            MotionEvent.ACTION_OUTSIDE,
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_HOVER_EXIT -> {
                touching = false
                callback?.onTouchUp()
            }
        }
        // Returning false leaves the event unconsumed, so the view still handles it.
        return false
    }

    interface TouchCallback {
        fun onTouchDown()
        fun onTouchUp()
    }
}
