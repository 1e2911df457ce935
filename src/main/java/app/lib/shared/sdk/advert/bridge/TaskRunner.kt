package app.lib.shared.sdk.advert.bridge

/**
 * Runs a task off the main thread for the ad SDK (AdLog.setTaskRunner).
 */
interface TaskRunner {
    fun runTask(task: () -> Unit)
}
