package app.ad.item.visibility

import android.content.Context
import android.view.View
import cn.callalin.android.sdk.advert.view.AdImageView
import com.google.android.exoplayer2.ui.PlayerView

/**
 * The views a video ad plays in: its cover image, the player, and the mute button with its
 * layout.
 */
interface VideoLayout {

    fun context(): Context?

    fun getCoverImageView(): AdImageView?

    fun getMuteLayoutView(): View?

    fun getMuteView(): View?

    fun getPlayerView(): PlayerView?
}
