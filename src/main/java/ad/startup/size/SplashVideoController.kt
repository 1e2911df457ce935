/*
 * Drives the video of a splash ad through one DelayVideoLogicImpl. Construction binds the video
 * layout and ad item, makes playback loop and crops the cover to full screen. Once the player is
 * ready, its output goes to the given texture view, sized to the media. Playback start triggers
 * the countdown callback, and a playback failure closes the ad as a request timeout. The public
 * methods each delegate straight to the video logic.
 */
package ad.startup.size

import androidx.annotation.RestrictTo
import app.ad.item.visibility.DelayVideoListener
import app.ad.item.visibility.VideoLayout
import app.advert.video.player.AdVideoPresenter
import ad.click.handler.AdCloseHandler
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.common.CloseType
import cn.callalin.android.sdk.priv.item.common.video.impl.DelayVideoLogicImpl
import cn.callalin.android.sdk.priv.item.startup.TextureVideoView
import cn.callalin.android.sdk.priv.logic.image.calc.FullScreenCropCalculator

@RestrictTo(RestrictTo.Scope.LIBRARY)
class SplashVideoController(
    val itemHandler: AdItemHandler?,
    private val videoView: VideoLayout,
    val textureVideoView: TextureVideoView,
    val startShowFinishCountDown: (Int) -> Unit
) {

    val videoLogic = DelayVideoLogicImpl()

    init {
        videoLogic.bindVideoView(
            videoView, itemHandler,
            object : DelayVideoListener {
                override fun onFinish() {

                }

                override fun onFail() {
                    AdCloseHandler().handleClose(
                        CloseType.REQ_AD_TIMEOUT,
                        false,
                        false,
                        itemHandler?.getAd(),
                        itemHandler?.getAdItem(),
                        itemHandler?.getAdOptions()
                    )
                }

                override fun onPlay() {
                    // The countdown gets the item's show duration plus one second: 5000 ms becomes
                    // 6000, and a missing item gives 1000.
                    startShowFinishCountDown((itemHandler?.getAdItem()?.getItemShowDurationMs() ?: 0) + 1000)
                }
            })
        videoLogic.getVideoController().setLooping(true)
        // The crop calculator is put on the cover view before bindAdItem hands that view the ad
        // item.
        videoView.getCoverImageView()?.setCalculator(FullScreenCropCalculator())
        videoLogic.bindAdItem(videoView.getCoverImageView(), itemHandler?.getAdItem())
        videoLogic.getVideoController().setCallback(object : AdVideoPresenter.VideoListener {
            override fun onPlayerReady() {
                videoLogic.getVideoController().getPlayer()?.setVideoTextureView(textureVideoView)
                val media = itemHandler?.getAdItem()?.getContent()?.getMedia()
                // Missing media dimensions are passed as 0.
                textureVideoView.setVideoSize(media?.getWidth() ?: 0, media?.getHeight() ?: 0)
            }
        })
    }

    fun release() {
        videoLogic.displayDelayed()
    }

    fun seekTo(millis: Int) {
        videoLogic.windowVisibilityChanged(millis)
    }

    fun pause() {
        videoLogic.releaseDelayed()
    }

    fun isPlaying(): Boolean {
        return videoLogic.isVideoReady()
    }
}
