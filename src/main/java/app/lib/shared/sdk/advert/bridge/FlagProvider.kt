package app.lib.shared.sdk.advert.bridge

/**
 * Tells the ad SDK whether its debug output goes on (AdLog.setFlagProvider).
 */
interface FlagProvider {
    fun shouldProceed(): Boolean
}
