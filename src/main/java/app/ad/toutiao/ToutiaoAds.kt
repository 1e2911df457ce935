package app.ad.toutiao

import com.bytedance.sdk.openadsdk.TTAdNative

/**
 * Entry to the Toutiao ad SDK: one ad requester for each app id the ad configs name.
 */
object ToutiaoAds {
    object ToutiaoConfig {
        private val adNatives = HashMap<String, TTAdNative>()

        /** The requester for the app id; null when the config names none. */
        @JvmStatic
        fun createAdNative(appId: String?): TTAdNative? {
            if (appId.isNullOrBlank()) {
                return null
            }
            synchronized(adNatives) {
                return adNatives.getOrPut(appId) { TTAdNative() }
            }
        }
    }
}
