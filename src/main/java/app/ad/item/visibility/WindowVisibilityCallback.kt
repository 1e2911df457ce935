package app.ad.item.visibility

import adsdk.internal.core.module.ads.item.display.video.VideoCallback
import androidx.annotation.RestrictTo
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.advert.view.AdImageView

/**
 * Receives window visibility changes. The callback parameter is optional and defaults to null.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
interface WindowVisibilityCallback {

    /**
     * 窗口可见性发生变化
     */
    fun windowVisibilityChanged(visibility: Int, callback: (() -> Unit)? = null)

    /** Whether the video has started playing. */
    fun isVideoReady(): Boolean

    /** Releases the player after a short delay; a later call restarts the delay. */
    fun releaseDelayed()

    /** Starts the video after a short delay; a later call restarts the delay. */
    fun displayDelayed()

    /** The views the video plays in, the item it belongs to, and who hears its playback. */
    fun bindVideoView(videoView: VideoLayout, itemHandler: AdItemHandler?, callback: VideoCallback?)

    /** Shows the item's cover in the view until the video plays. */
    fun bindAdItem(view: AdImageView?, item: AdItem?)

}
