/*
 * Keeps a list of DelayCheckEvent objects and polls them on the main looper. register adds an
 * event, recomputes the delay and posts a message; the handler callback runs every check, drops
 * events whose check returns false, then posts again, and it keeps posting even when the list is
 * empty. The paused flag is raised while runChecks walks the list, so scheduleCheck posts nothing
 * during a pass.
 */
package app.ad.delay

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.annotation.RestrictTo
import cn.callalin.android.sdk.priv.common.What

/**
 * 延迟检查调度器
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
object DelayCheckScheduler {

    private val pendingChecks = ArrayList<DelayCheckEvent>()
    private var paused = false
    /**
     * Starts at 1000 and only ever goes down, floored at 500: events with delays 800 and 300 give
     * 800, then 300, then 500.
     */
    private var delayMillis = 1000

    private val handler = Handler(Looper.getMainLooper(), CheckHandlerCallback)

    private object CheckHandlerCallback : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            // 执行检查后再次调度
            runChecks()
            scheduleCheck()
            return false
        }
    }

    fun register(event: DelayCheckEvent) {
        synchronized(pendingChecks) {
            pendingChecks.add(event)
        }
        updateDelay()
        scheduleCheck()
    }

    fun runChecks() {
        paused = true
        synchronized(pendingChecks) {
            val it = pendingChecks.iterator()
            while (it.hasNext()) {
                val event = it.next()
                // 检查返回 false 的事件被移除
                if (!event.check().invoke()) {
                    // check() returns a function that is called right here; false removes the
                    // event, while true keeps it for the next pass.
                    it.remove()
                }
            }
        }
        paused = false
    }

    fun scheduleCheck() {
        if (paused) {
            return
        }
        val what = What.DELAY_EVENT.index
        // Clearing any queued message with the same what first keeps at most one pass pending, so
        // repeated register calls do not stack passes.
        handler.removeMessages(what)
        val msg = handler.obtainMessage(what)
        handler.sendMessageDelayed(msg, delayMillis.toLong())
    }

    fun updateDelay() {
        synchronized(pendingChecks) {
            for (event in pendingChecks) {
                delayMillis = minOf(delayMillis, event.delay())
                if (delayMillis < 500) {
                    delayMillis = 500
                }
            }
        }
    }
}
