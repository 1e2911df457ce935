package app.ad.reward

/**
 * Hears how a shown reward video goes: shown, exposed, clicked, the reward earned, the video
 * finished, closed, or an error while playing.
 */
interface MediaStateListener {
    fun onADShow()

    fun onADExpose()

    fun onADClick()

    fun onReward()

    fun onVideoComplete()

    fun onADClose()

    fun onError(error: Exception)
}
