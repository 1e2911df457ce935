package cn.callalin.android.sdk.priv.item.banner

import android.content.Context
import android.view.View
import androidx.annotation.RestrictTo
import app.ad.display.DisplayParam
import app.ad.event.AdErrorCallback
import app.ad.event.DefaultInstance
import app.ad.event.addTriggerViewMaxOptListener
import app.ad.event.removeTriggerViewMaxOptListener
import app.ad.item.visibility.VideoLayout
import app.lib.android.advert.impl.item.display.renderer.AdViewRenderer
import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.advert.view.AdImageView
import cn.callalin.android.sdk.priv.item.common.video.impl.DelayVideoLogicImpl
import com.google.android.exoplayer2.ui.PlayerView

/**
 * A video ad: the item's video plays over its cover image once the view is shown for long enough
 * (the same delayed start as the flow video), and stops when the view goes.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class BannerVideoDisplayComponent(param: DisplayParam) : AdViewRenderer(param), VideoLayout {

    private var coverImageView: AdImageView? = null
    private val delayVideoLogic = DelayVideoLogicImpl()

    /** Starts the delayed video of this component's own param, unless it is ready already. */
    private val triggerViewListener = AdErrorCallback { triggered ->
        if (param == triggered && !delayVideoLogic.isVideoReady()) {
            delayVideoLogic.displayDelayed()
        }
    }

    override fun context(): Context = param.view.context

    override fun getCoverImageView(): AdImageView? = coverImageView

    override fun getMuteLayoutView(): View? = param.view.findViewById(R.id.muteImageViewLayout)

    override fun getMuteView(): View? = param.view.findViewById(R.id.muteImageView)

    override fun getPlayerView(): PlayerView? = param.view.findViewById(R.id.playerView)

    override fun init() {
        coverImageView = param.view.findViewById(R.id.coverImageView)
        if (!param.isCalcMode) {
            delayVideoLogic.bindVideoView(this, adItemHandler, null)
            delayVideoLogic.bindAdItem(coverImageView, param.adItem)
            DefaultInstance.addTriggerViewMaxOptListener(triggerViewListener)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        delayVideoLogic.releaseDelayed()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        delayVideoLogic.windowVisibilityChanged(visibility)
    }

    override fun release() {
        super.release()
        if (!param.isCalcMode) {
            coverImageView?.release()
        }
        delayVideoLogic.releaseDelayed()
        DefaultInstance.removeTriggerViewMaxOptListener(triggerViewListener)
    }
}
