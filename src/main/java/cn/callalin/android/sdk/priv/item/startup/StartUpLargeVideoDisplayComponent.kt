/*
 * Shows a video startup ad. init hides the bottom container, builds a SplashVideoController from
 * the handler, the texture view and a VideoViewProvider, and registers a trigger listener. The
 * controller reports a show duration back through startShowFinishCountDown, which starts the base
 * countdown only while the video plays. Window detach and visibility changes are passed to the
 * controller. release drops the cover image and unregisters the listener, so init and release must
 * be paired.
 */
package cn.callalin.android.sdk.priv.item.startup

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.RestrictTo

import app.ad.display.DisplayParam
import app.ad.event.AdResultCallback
import app.ad.event.DefaultInstance
import app.ad.event.addTriggerViewListener
import app.ad.event.removeTriggerViewListener
import app.ad.item.visibility.VideoLayout
import ad.startup.size.SplashVideoController

import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.advert.view.AdImageView

import com.google.android.exoplayer2.ui.PlayerView

@RestrictTo(RestrictTo.Scope.LIBRARY)
open class StartUpLargeVideoDisplayComponent(param: DisplayParam) : StartUpBaseDisplayComponent(param) {

    private lateinit var texture: TextureVideoView
    private var playerView: PlayerView? = null
    private var covertImage: AdImageView? = null
    private lateinit var videoLogic: SplashVideoController

    /**
     * The listener is registered on the shared DefaultInstance, so it checks identity against this
     * component's own param and releases the video only for its own display.
     */
    private val triggerViewListener = object : AdResultCallback {
        override fun onAdResult(param: DisplayParam) {
            if (getParam() === param) {
                videoLogic.release()
            }
        }
    }

    override fun findBottomContainer(): ViewGroup {
        return getParam().view.findViewById(R.id.bottomContainer)
    }

    override fun findCloseLayout(): View {
        return getParam().view.findViewById(R.id.closeLayout)
    }

    override fun findDescriptionTextView(): TextView? {
        return null
    }

    override fun findImageBottomView(): AdImageView {
        return getParam().view.findViewById(R.id.imageBottomView)
    }

    override fun findImageStartupView(): AdImageView {
        return getParam().view.findViewById(R.id.imageView)
    }

    override fun findTimeTextView(): TextView {
        return getParam().view.findViewById(R.id.down)
    }

    override fun findTopContainer(): View {
        return getParam().view.findViewById(R.id.topContainer)
    }

    override fun getFinishDelay(): Long {
        return 1000L
    }

    /**
     * The video's first frame serves as the cover image; a null anywhere along the chain yields
     * null.
     */
    override fun getCoverImage(): String? {
        return adItemHandler?.adItem?.content?.media?.firstFrame
    }

    override fun init() {
        super.init()

        // The cover image and player view are assigned before the controller is built, so the
        // provider returns them from the start.
        covertImage = findImageStartupView()
        texture = getParam().view.findViewById(R.id.texture)
        playerView = getParam().view.findViewById(R.id.videoView)

        findBottomContainer().visibility = View.GONE

        videoLogic = SplashVideoController(adItemHandler, VideoViewProvider(), texture, {
            startShowFinishCountDown(it)
        })


        addTriggerViewListener(DefaultInstance, triggerViewListener)
    }

    /**
     * Countdown requests that arrive while the video is not playing are dropped, and nothing here
     * retries them.
     */
    override fun startShowFinishCountDown(showDurationInMs: Int) {
        if (!videoLogic.isPlaying()) {
            return
        }
        super.startShowFinishCountDown(showDurationInMs)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        videoLogic.pause()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        videoLogic.seekTo(visibility)
    }

    override fun release() {
        super.release()
        // In calc mode the cover image is left unreleased; the listener is removed in both modes.
        if (!getParam().isCalcMode) {
            covertImage?.release()
        }
        removeTriggerViewListener(DefaultInstance, triggerViewListener)
    }

    /**
     * As an inner class, each call reads this component's current fields. The cover and player
     * views are null until init assigns them, and the mute views are looked up again on each call.
     */
    inner class VideoViewProvider : VideoLayout {

        override fun context(): Context? {
            return getParam().view.context
        }

        override fun getCoverImageView(): AdImageView? {
            return covertImage
        }

        override fun getMuteLayoutView(): View? {
            return getParam().view.findViewById(R.id.muteImageViewLayout)
        }

        override fun getMuteView(): View? {
            return getParam().view.findViewById(R.id.muteImageView)
        }

        override fun getPlayerView(): PlayerView? {
            return playerView
        }
    }
}
