/*
 * Runs one action on the main looper after delayMs unless it is cancelled first. start posts a
 * Runnable, and that Runnable checks the cancelled flag when it fires; stopTask cancels and logs
 * the time since start. finished is set just before the action runs, so it stays true even when
 * the action throws.
 */
package app.ad.delay

import android.os.Handler
import android.os.Looper
import androidx.annotation.RestrictTo
import app.ad.sdk.advert.internal.log.AdLog
import cn.callalin.android.sdk.priv.common.What

/**
 * 延迟任务实现类
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class DelayTask(
    private val delayMs: Int,
    private val action: () -> Unit
) {
    private val handler = Handler(Looper.getMainLooper())
    private val TAG = "DelayTask"
    private var startTime = 0L
    private var cancelled = false
    private var finished = false

    val isFinished: Boolean
        get() = finished

    fun start() {
        // Once cancelled, a task cannot be started again.
        if (cancelled) {
            return
        }
        startTime = System.currentTimeMillis()
        handler.obtainMessage(What.DELAY_TASK.index)

        handler.postDelayed({
            if (cancelled) {
                return@postDelayed
            }
            try {
                finished = true
                action.invoke()
            } catch (e: Exception) {
                AdLog.log("delay task fail", TAG, e)
            }
        }, delayMs.toLong())
    }

    fun cancel() {
        handler.removeMessages(What.DELAY_TASK.index)
        // The posted Runnable can still fire, and this flag is what makes it return without
        // running the action.
        this.cancelled = true
    }

    fun stopTask() {
        cancel()
        // Measured from the last start call; before any start, startTime is 0, so the value is the
        // raw clock time.
        val duration = System.currentTimeMillis() - startTime
        val message = "task stop,duration:$duration"
        AdLog.log(message, TAG)
    }
}
