package app.lib.shared.sdk.advert.bridge

/**
 * The host of the ad server, which the host application hands in (AdLog.setHostProvider).
 */
interface HostProvider {
    val host: String?
}
