package adsdk.internal.core.module.ads.item.display.video

/**
 * Hears how a video ad's playback goes: it plays, it finishes, or it fails.
 */
interface VideoCallback {
    fun onPlay()

    fun onFinish()

    fun onFail()
}
