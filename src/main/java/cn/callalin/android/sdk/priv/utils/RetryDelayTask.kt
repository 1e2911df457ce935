package cn.callalin.android.sdk.priv.utils

import android.os.Handler
import android.os.Looper

/**
 * Runs a check on the main thread every intervalMs, at most maxTimes times, until it returns true
 * or the task is cancelled.
 */
class RetryDelayTask(
    private val intervalMs: Long,
    private val maxTimes: Int,
    private val check: () -> Boolean
) {
    private val handler = Handler(Looper.getMainLooper())
    private var count = 0
    private var cancelled = false

    private val runnable = object : Runnable {
        override fun run() {
            if (cancelled) return
            count++
            if (check() || count >= maxTimes) return
            handler.postDelayed(this, intervalMs)
        }
    }

    fun start() {
        cancelled = false
        count = 0
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, intervalMs)
    }

    fun cancel() {
        cancelled = true
        handler.removeCallbacks(runnable)
    }
}
