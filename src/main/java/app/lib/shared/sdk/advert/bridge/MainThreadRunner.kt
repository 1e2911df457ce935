package app.lib.shared.sdk.advert.bridge

/**
 * Runs a function on the main thread for the ad SDK (AdLog.setMainThreadRunner).
 */
interface MainThreadRunner {
    fun runOnMain(function: () -> Unit)
}
