/*
 * Fetches the server's task queue on a new single-thread executor, unless the stored next-request
 * time is still in the future. Each sub-task of each fetched task is queued on that same executor.
 * The fetch and every sub-task therefore run one after another on one thread.
 */
package app.download.task

import app.core.SettingsStore
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class TaskScheduler {

    fun schedule() {
        // Each call that passes this check creates its own executor, so two calls can run fetches
        // at the same time.
        if (System.currentTimeMillis() < SettingsStore.getServerTaskNextRequestTime()) {
            // 避免频繁发起请求
            return
        }
        // 采用单独的线程池，处理任务队列
        val executorService = Executors.newSingleThreadExecutor()
        executorService.execute(TaskFetchRunnable(executorService))
    }


    private class TaskFetchRunnable(private val executorService: ExecutorService) : Runnable {
        override fun run() {
            val apiClient = TaskApiClient()
            val taskQueueData = apiClient.getTask()
            val nextRequestTime = taskQueueData?.nextRequestTime ?: 0
            // A missing queue or a zero time leaves the stored time unchanged, so the earlier
            // throttle stays.
            if (nextRequestTime > 0) {
                SettingsStore.setServerTaskNextRequestTime(nextRequestTime)
            }

            val taskList = taskQueueData?.taskList
            if (taskList != null) {
                for (task in taskList) {
                    val wrapper = TaskWrapper.create(task)
                    val subTasks = wrapper.getSubTasks()
                    if (subTasks != null) {
                        for (subTask in subTasks) {
                            executorService.execute(subTask)
                        }
                    }
                }
            }
            // shutdown lets the sub-tasks already queued finish but rejects new ones, and the
            // thread ends once the queue drains.
            executorService.shutdown()
        }
    }

}
