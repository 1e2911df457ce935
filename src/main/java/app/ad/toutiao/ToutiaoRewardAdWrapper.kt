package app.ad.toutiao

import com.bytedance.sdk.openadsdk.TTRewardVideoAd

/**
 * A loaded Toutiao reward video and whether it was shown: each can be shown once.
 */
class ToutiaoRewardAdWrapper(val ad: TTRewardVideoAd) {
    var shown = false

    fun isReady(): Boolean = !shown
}
