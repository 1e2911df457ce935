/*
 * Debounces video start and release onto the main thread. displayDelayed and releaseDelayed each
 * post a message 200 ms ahead, replacing any pending message of the same kind, and the handler
 * callback then starts or releases the AdVideoPresenter. windowVisibilityChanged stores the
 * caller's pendingAction and gives the presenter a callback that schedules a display. When that
 * display runs and playback had not yet started, the stored action is invoked right after
 * startPlayback.
 */
package cn.callalin.android.sdk.priv.item.common.video.impl

import android.os.Handler
import android.os.Looper
import android.os.Message

import androidx.annotation.RestrictTo

import adsdk.internal.core.module.ads.item.display.video.VideoCallback
import app.ad.item.visibility.VideoLayout
import app.ad.item.visibility.WindowVisibilityCallback
import app.advert.video.player.AdVideoPresenter

import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.advert.view.AdImageView
import cn.callalin.android.sdk.priv.common.What

@RestrictTo(RestrictTo.Scope.LIBRARY)
class DelayVideoLogicImpl internal constructor() : WindowVisibilityCallback {

    private var pendingAction: (() -> Unit)? = null

    private val videoController = AdVideoPresenter()

    fun getVideoController(): AdVideoPresenter = videoController
    private val handler = Handler(Looper.getMainLooper(), Handler.Callback { message: Message ->
        if (message.what == What.VIDEO_DISPLAY.index) {
            displayVideo()
        }
        if (message.what == What.VIDEO_RELEASE.index) {
            releaseVideo()
        }
        // Returning false lets the Handler's own handleMessage run as well; it is not overridden
        // here, so that adds nothing.
        return@Callback false
    })

    private fun displayVideo() {
        if (videoController.isPlayerStarted()) {    // 已经开始播放，避免重复创建播放器
            return
        }

        videoController.startPlayback()
        // The action runs only after a fresh start, so a repeated display with the player already
        // running does not invoke it again; it is not cleared after use.
        pendingAction?.invoke()
    }

    private fun releaseVideo() {
        videoController.release()
    }

    override fun isVideoReady(): Boolean {
        return videoController.isPlayerStarted()
    }

    override fun releaseDelayed() {
        sendDelayedMessage(What.VIDEO_RELEASE.index)
    }

    override fun displayDelayed() {
        sendDelayedMessage(What.VIDEO_DISPLAY.index)
    }

    override fun bindVideoView(videoView: VideoLayout, itemHandler: AdItemHandler?, callback: VideoCallback?) {
        videoController.bindVideoView(videoView, itemHandler, callback)
    }

    override fun windowVisibilityChanged(
            visibility: Int,
            pendingAction: (() -> Unit)?
    ) {
        // Replaces any earlier action, so only the most recent caller's action runs on the next
        // start.
        this.pendingAction = pendingAction
        videoController.windowVisibilityChanged(visibility) {
            displayDelayed()
        }
    }

    override fun bindAdItem(view: AdImageView?, item: AdItem?) {
        videoController.setCoverImage(view, item)
    }

    private fun sendDelayedMessage(what: Int) {
        // Removing first collapses repeated calls into one: calls at 0 ms and 100 ms leave a
        // single message firing at 300 ms.
        handler.removeMessages(what)
        val msg = Message.obtain(handler)
        msg.what = what
        handler.sendMessageDelayed(msg, 200)
    }

}
