package app.lib.shared.sdk.advert.bridge

/**
 * Starts a download of the ad SDK once the host allows it (AdLog.setDownloadRunner).
 */
interface DownloadRunner {
    fun download(doDownloadAction: () -> Unit)
}
