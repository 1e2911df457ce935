/*
 * Runs tips tasks one at a time on the main thread, lowest priority value first. runNext takes the
 * first pending task out of the set, runs it and marks it done. The dismiss listener it installs
 * then starts the next task, and the running flag stops two tasks from overlapping.
 */
package app.html.callback

import androidx.annotation.MainThread
import app.core.utils.Logger
import java.util.TreeSet

class TipsTaskQueue {
    private val tasks: TreeSet<TipsTask> = TreeSet()
    private var running = false

    fun hasPending(): Boolean {
        return !tasks.isEmpty()
    }

    fun enqueue(tipsTask: TipsTask) {
        // Tasks already marked done are never queued.
        if (tipsTask.isCompleted) return
        tasks.add(tipsTask)
    }

    @MainThread
    fun runNext() {
        if (running) return
        // Drops tasks that were completed after they were queued.
        while (tasks.firstOrNull()?.isCompleted == true) tasks.pollFirst()
        val tipsTask = tasks.firstOrNull()
        if (tipsTask != null && !tipsTask.isCompleted) {
            running = true
            // The chain advances only when this listener is told of a dismissal: it clears the
            // flag, drops the back callback and calls runNext again.
            tipsTask.setListener(object : OnDismissListener {
                override fun onDismiss() {
                    running = false
                    tipsTask.removeBackCallback()
                    runNext() // Run next chain
                }
            })
            tasks.remove(tipsTask)
            Logger.log("aadd", "Run task: " + tipsTask.javaClass.simpleName)
            tipsTask.run()
            tipsTask.markDone()
        }
    }
}
