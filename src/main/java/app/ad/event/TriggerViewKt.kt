/*
 * Debounces trigger-view events before they reach listeners. notifyTriggerView counts calls and
 * posts each DisplayParam as a 200 ms delayed main-looper message that replaces any pending one,
 * so TriggerViewCallback delivers only the last param of a burst. When the count reaches 5, the
 * pending message is cancelled and dispatch happens at once. A separate max-opt channel uses the
 * same replace-and-delay scheme without the count, and it ends in onAdError rather than
 * onAdResult.
 */
package app.ad.event

import android.os.Handler
import android.os.Looper
import app.ad.display.DisplayParam
import app.ad.listener.Dispatchable
import app.ad.listener.ListenerHolder
import cn.callalin.android.sdk.priv.common.What

/**
 * 触发计数，每满 5 次立即分发，否则延迟分发
 */
private var triggerCount = 0

@JvmField
internal val triggerViewListeners = ListenerHolder<TriggerViewListener>()

@JvmField
internal val triggerViewMaxOptListeners = ListenerHolder<TriggerViewMaxOptListener>()

@Suppress("Unused")
fun DefaultInstance.addTriggerViewListener(l: TriggerViewListener) {
    triggerViewListeners.add(l)
}

/**
 * Worked case: calls 1 to 4 each reschedule the delayed message. Call 5 resets the count to 0,
 * drops the pending message and runs the listeners synchronously on the calling thread. A delayed
 * message firing does not reset the count, so it carries across bursts.
 */
fun DefaultInstance.notifyTriggerView(param: DisplayParam) {
    triggerCount++
    if (triggerCount >= 5) {
        triggerCount = 0
        // Cancelling first stops an older queued param from arriving after this newer one.
        triggerViewHandler.removeMessages(What.TRIGGER_VIEW.index)
        dispatchTriggerView(param)
        return
    }
    sendTriggerView(param)
}

/**
 * Both handlers use the main looper, so delayed dispatches run on the main thread whichever thread
 * sent the notification.
 */
private val triggerViewHandler = Handler(Looper.getMainLooper(), TriggerViewCallback)

private val triggerViewMaxOptHandler = Handler(Looper.getMainLooper(), TriggerViewMaxOptCallback)

/**
 * Removing before sending keeps at most one pending message. If calls come less than 200 ms apart,
 * each one pushes delivery back and only the last param is dispatched.
 */
private fun sendTriggerViewMaxOpt(param: DisplayParam) {
    triggerViewMaxOptHandler.removeMessages(What.TRIGGER_VIEW_MAX_OPT.index)
    val message = triggerViewMaxOptHandler.obtainMessage(What.TRIGGER_VIEW_MAX_OPT.index, param)
    triggerViewMaxOptHandler.sendMessageDelayed(message, 200)
}

private fun sendTriggerView(param: DisplayParam) {
    triggerViewHandler.removeMessages(What.TRIGGER_VIEW.index)
    val message = triggerViewHandler.obtainMessage(What.TRIGGER_VIEW.index, param)
    triggerViewHandler.sendMessageDelayed(message, 200)
}

@Suppress("Unused")
fun DefaultInstance.notifyTriggerMaxOptView(param: DisplayParam) {
    sendTriggerViewMaxOpt(param)
}

fun DefaultInstance.addTriggerViewMaxOptListener(l: TriggerViewMaxOptListener) {
    triggerViewMaxOptListeners.add(l)
}

/**
 * This is public and not an extension, so the Handler callback can reach it without a
 * DefaultInstance.
 */
fun dispatchTriggerViewMaxOpt(param: DisplayParam) {
    triggerViewMaxOptListeners.dispatch(object : Dispatchable<TriggerViewMaxOptListener> {
        override fun dispatch(t: TriggerViewMaxOptListener): Boolean {
            t.onAdError(param)
            return false
        }
    })
}

fun DefaultInstance.removeTriggerViewListener(l: TriggerViewListener) {
    triggerViewListeners.remove(l)
}

fun dispatchTriggerView(param: DisplayParam) {
    triggerViewListeners.dispatch(object : Dispatchable<TriggerViewListener> {
        override fun dispatch(t: TriggerViewListener): Boolean {
            t.onAdResult(param)
            return false
        }
    })
}

fun DefaultInstance.removeTriggerViewMaxOptListener(l: TriggerViewMaxOptListener) {
    triggerViewMaxOptListeners.remove(l)
}
