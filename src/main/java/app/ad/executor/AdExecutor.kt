/*
 * Runs ad work on a cached thread pool whose threads are all named "AdThread". submit and
 * submitTask capture a RuntimeException on the caller's thread before handing the work off, so
 * when a task throws, its wrapper logs that captured stack as "main" and the real exception as
 * "thread" under TAG. After release, execute drops every command without running it, and nothing
 * shown starts the pool again.
 */
package app.ad.executor

import androidx.annotation.RestrictTo
import app.ad.log.AdLogger
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

/**
 * 广告任务线程池
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
object AdExecutor : TaskManager {
    private var executor : ExecutorService? = null
    private var isReleased = false
    /**
     * Read by both nested wrappers when they log a failure.
     */
    private var TAG = "task"

    init {
        executor = Executors.newCachedThreadPool(AdExecutor.AdThreadFactory)
        TAG = "task"
    }

    override fun release() {
        if (executor != null) {
            isReleased = true
            // shutdownNow tries to interrupt tasks already running and returns without waiting for
            // them.
            executor!!.shutdownNow()
            executor = null
        }
    }

    override fun submit(r: Runnable?) {
        // A null Runnable is ignored without logging.
        if (r == null) {
            return
        }
        // Created but never thrown, only to record the submitting call stack for the failure log.
        val source = RuntimeException()
        execute(RunnableTask(r, source))
    }

    override fun submitTask(r: () -> Unit) {
        val source = RuntimeException()
        execute(FunctionTaskRunnable(r, source))
    }

    override fun execute(command: Runnable) {
        if (!isReleased) {
            executor?.execute(command)
        }
    }

    private object AdThreadFactory : ThreadFactory {
        override fun newThread(r: Runnable?): Thread {
            val thread = Thread(r)
            thread.name = "AdThread"
            return thread
        }
    }

    private class RunnableTask(private val task: Runnable, private val source: RuntimeException) : Runnable {
        override fun run() {
            // Only Exception is caught, so an Error still ends the pool thread's run.
            try {
                task.run()
            } catch (exception: Exception) {
                // 分别记录提交处的调用栈与执行线程中的异常
                val mainLogger = AdLogger()
                mainLogger.tag(TAG)
                mainLogger.message("main")
                mainLogger.throwable(source)
                mainLogger.log()
                val threadLogger = AdLogger()
                threadLogger.tag(TAG)
                threadLogger.message("thread")
                threadLogger.throwable(exception)
                threadLogger.log()
            }
        }
    }

    private class FunctionTaskRunnable(
        private val task: () -> Unit,
        private val source: RuntimeException
    ) : Runnable {
        override fun run() {
            try {
                task.invoke()
            } catch (e: Exception) {
                // 分别记录提交处的调用栈与执行线程中的异常
                val mainLogger = AdLogger()
                mainLogger.tag(TAG)
                mainLogger.message("main")
                mainLogger.throwable(source)
                mainLogger.log()
                val threadLogger = AdLogger()
                threadLogger.tag(TAG)
                threadLogger.message("thread")
                threadLogger.throwable(e)
                threadLogger.log()
            }
        }
    }
}
