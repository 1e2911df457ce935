package app.ad.executor

/**
 * The ad SDK's tasks off the main thread (AdSdk.taskManager).
 */
interface TaskManager {
    /** Stops taking tasks, for good. */
    fun release()

    fun submit(r: Runnable?)

    fun submitTask(r: () -> Unit)

    fun execute(command: Runnable)
}
