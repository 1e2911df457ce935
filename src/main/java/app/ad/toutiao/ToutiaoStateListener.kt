package app.ad.toutiao

/**
 * Hears how a shown Toutiao reward video goes: shown, clicked, finished, closed, or failed.
 */
interface ToutiaoStateListener {
    fun onAdShow()

    fun onAdClick()

    fun onVideoComplete()

    fun onAdClose()

    fun onError(e: Throwable)
}
