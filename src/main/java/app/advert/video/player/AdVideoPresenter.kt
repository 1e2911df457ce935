package app.advert.video.player

import adsdk.internal.core.module.ads.item.display.video.VideoCallback
import android.net.Uri
import android.view.View
import app.ad.item.visibility.VideoLayout
import app.video.player.PlayerFactory
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.advert.view.AdImageView
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import video.player2.VideoDataSourceFactory

/**
 * Plays a video ad's media in the views of its VideoLayout: the cover shows until the player is
 * ready, and the bound callback hears the play, the end and a failure.
 */
class AdVideoPresenter {

    /** Hears that the player has its media ready to show. */
    interface VideoListener {
        fun onPlayerReady()
    }

    private var videoView: VideoLayout? = null
    private var itemHandler: AdItemHandler? = null
    private var videoCallback: VideoCallback? = null
    private var listener: VideoListener? = null
    private var coverView: AdImageView? = null
    private var player: SimpleExoPlayer? = null
    private var looping = false
    private var started = false

    fun bindVideoView(videoView: VideoLayout, itemHandler: AdItemHandler?, callback: VideoCallback?) {
        this.videoView = videoView
        this.itemHandler = itemHandler
        this.videoCallback = callback
    }

    fun setCallback(listener: VideoListener?) {
        this.listener = listener
    }

    fun setLooping(looping: Boolean) {
        this.looping = looping
        player?.setRepeatMode(if (looping) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF)
    }

    fun getPlayer(): SimpleExoPlayer? = player

    fun isPlayerStarted(): Boolean = started

    /** Shows the first frame of the item's video in the view until the video plays. */
    fun setCoverImage(view: AdImageView?, item: AdItem?) {
        coverView = view
        val firstFrame = item?.content?.media?.firstFrame
        if (view != null && !firstFrame.isNullOrEmpty()) {
            view.visibility = View.VISIBLE
            view.loadImage(firstFrame)
        }
    }

    /** Starts the bound item's video; without a video URL or a view to play in, the video fails. */
    fun startPlayback() {
        if (started) return
        val layout = videoView
        val context = layout?.context()
        val url = itemHandler?.adItem?.content?.media?.url
        if (layout == null || context == null || url.isNullOrEmpty()) {
            videoCallback?.onFail()
            return
        }
        started = true
        val newPlayer = ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector())
        player = newPlayer
        layout.getPlayerView()?.let {
            it.setUseController(false)
            it.setPlayer(newPlayer)
        }
        newPlayer.setRepeatMode(if (looping) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF)
        newPlayer.addListener(object : Player.EventListener {
            private var readyNotified = false

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playbackState == Player.STATE_READY && !readyNotified) {
                    readyNotified = true
                    coverView?.visibility = View.GONE
                    listener?.onPlayerReady()
                    videoCallback?.onPlay()
                } else if (playbackState == Player.STATE_ENDED) {
                    videoCallback?.onFinish()
                }
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                videoCallback?.onFail()
            }
        })
        val source = PlayerFactory.createSource(VideoDataSourceFactory(context, "AdVideoPresenter"), Uri.parse(url))
        newPlayer.prepare(source)
        newPlayer.setPlayWhenReady(true)
    }

    /** Pauses while the window is hidden; once it shows again, playing goes on and onVisible runs. */
    fun windowVisibilityChanged(visibility: Int, onVisible: () -> Unit) {
        if (visibility == View.VISIBLE) {
            player?.setPlayWhenReady(true)
            onVisible()
        } else {
            player?.setPlayWhenReady(false)
        }
    }

    fun release() {
        videoView?.getPlayerView()?.setPlayer(null)
        player?.release()
        player = null
        started = false
        coverView?.visibility = View.VISIBLE
    }
}
