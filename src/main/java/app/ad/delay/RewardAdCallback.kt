package app.ad.delay

/**
 * A loaded reward ad that can say whether it can still be shown (loaded, not shown yet, not
 * expired); the video cache drops one that no longer can.
 */
interface RewardAdCallback {
    fun isAdReady(): Boolean

    val isValid: Boolean
        get() = isAdReady()
}
