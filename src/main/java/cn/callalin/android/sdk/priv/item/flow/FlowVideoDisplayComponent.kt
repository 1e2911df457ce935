/*
 * Renders a feed-style video ad into param.view. init looks up the child views and fills the icon,
 * title, subtitle and label from adItemHandler; outside calc mode it also hands the cover and
 * player views to a DelayVideoLogicImpl that starts the video later. The cover size measured when
 * its image loads is stored in BaiduAdCache under the video URL, and is applied to the cover
 * layout on later binds of the same video. Two listeners are added to DefaultInstance outside calc
 * mode and removed in release; each acts only on events that carry this component's param or
 * request id.
 */
package cn.callalin.android.sdk.priv.item.flow

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RestrictTo

import app.core.util.StringUtils
import app.ad.display.DisplayParam
import app.lib.android.advert.impl.item.display.renderer.AdViewRenderer
import app.ad.item.visibility.VideoLayout
import app.ad.baidu.BaiduAdCache
import app.ad.event.AdErrorCallback
import app.ad.event.DefaultInstance
import app.ad.event.TimedCallback
import app.ad.event.addTriggerViewMaxOptListener
import app.ad.event.removeTriggerViewMaxOptListener
import app.ad.event.addUIChangeListener
import app.ad.event.removeUIChangeListener
import app.ad.view.AdImageSize
import app.advert.core.AdSdk
import app.advert.view.AdMarker
import ad.flow.adapter.CommentAdUiConfig
import app.advert.util.ActivityUtils

import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.advert.view.AdImageView
import cn.callalin.android.sdk.priv.item.common.video.impl.DelayVideoLogicImpl

import com.google.android.exoplayer2.ui.PlayerView

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class FlowVideoDisplayComponent(param: DisplayParam)
    : AdViewRenderer(param), VideoLayout {

    /**
     * These view references are filled by init from param.view and stay null until init runs, so
     * every use of them is null-safe.
     */
    private var avatar: AdImageView? = null
    private var avatarCover: AdImageView? = null
    private var themeCoverImageView: AdImageView? = null
    private var divider: View? = null
    private var coverImageView: AdImageView? = null
    private var description: TextView? = null
    private var title: TextView? = null
    private var tagView: TextView? = null

    private fun getDescriptionView(): TextView? {
        return param.view.findViewById(R.id.description)
    }

    private fun getTitleView(): TextView? {
        return param.view.findViewById(R.id.title)
    }

    /**
     * Sets the theme, divider, text and background colors. A null config, or one that is not a
     * CommentAdUiConfig, leaves the views unchanged. It is called from init and from
     * adUIChangeListener.
     */
    private fun updateUIByConfig(uiConfig: AdMarker?) {
        uiConfig ?: return
        if (uiConfig !is CommentAdUiConfig) {
            return
        }

        // The avatar-cover bitmap is built at the avatar size dimension, cut to whole pixels by
        // toInt.
        val width = AdSdk.getContext()
            .getResources()
            .getDimension(R.dimen.adsdk__ad_item_flow_new_avatar_size).toInt()

        avatarCover?.setImageBitmap(ActivityUtils.createColorBitmap(uiConfig.getThemeColor(), width))
        themeCoverImageView?.setBackgroundDrawable(ColorDrawable(uiConfig.getThemeColor()))
        divider?.setBackgroundColor(uiConfig.getDividerColor())
        title?.setTextColor(uiConfig.getTitleColor())
        description?.setTextColor(uiConfig.getDescriptionColor())
        tagView?.setTextColor(uiConfig.getTagColor())
        param.view.setBackgroundColor(uiConfig.getBackgroundColor())
    }

    override fun context(): Context = param.view.context

    override fun getCoverImageView(): AdImageView? = coverImageView

    /**
     * These VideoLayout accessors look the view up on every call instead of keeping it in a field.
     */
    override fun getMuteLayoutView(): View? = param.view.findViewById(R.id.muteImageViewLayout)

    override fun getMuteView(): View? = param.view.findViewById(R.id.muteImageView)

    override fun getPlayerView(): PlayerView? = param.view.findViewById(R.id.playerView)

    /**
     * Every field is looked up from param.view, so the view must already be inflated.
     * adItemHandler is read null-safely, so a missing handler leaves the texts null instead of
     * throwing.
     */
    override fun init() {
        coverImageView = param.view.findViewById(R.id.coverImageView)

        avatarCover = param.view.findViewById(R.id.avatar_cover)
        tagView = param.view.findViewById(R.id.ad_tag)
        title = param.view.findViewById(R.id.title)
        description = param.view.findViewById(R.id.description)
        avatar = param.view.findViewById(R.id.avatar)
        avatarCover = param.view.findViewById(R.id.avatar_cover)
        themeCoverImageView = param.view.findViewById(R.id.themeImageView)
        divider = param.view.findViewById(R.id.divider)
        coverImageView = param.view.findViewById(R.id.coverImageView)

        // Tapping the ad label is handled as a click on the ad, and the two flags are passed to
        // handleClick as they stand.
        param.view.findViewById<View>(R.id.ad_tag).setOnClickListener {
            adItemHandler?.handleClick(true, false)
        }

        // 显示广告所属图标
        AdSdk.getImageLoader()
            .displayImage(avatar, adItemHandler?.getCachedIconUrl())

        // 显示广告标题
        getTitleView()?.text = adItemHandler?.getContentTitle()

        // 显示广告副标题
        with(getDescriptionView()) {
            // An empty subtitle both hides the description and clears its text; a non-empty one
            // shows it.
            if (StringUtils.isEmpty(adItemHandler?.getSubTitle())) {
                this?.visibility = View.GONE
                this?.text = ""
            } else {
                this?.visibility = View.VISIBLE
                this?.text = adItemHandler?.getSubTitle()
            }
        }

        // 显示广告标签
        param.view.findViewById<TextView>(R.id.ad_tag)?.text = adItemHandler?.getLabel()

        // In calc mode no video binding, cover size caching or listener registration happens;
        // release checks the same flag before releasing the image views.
        if (!param.isCalcMode) {
            coverImageView?.setOnLoadListener(object : AdImageView.OnLoadListener {
                override fun onLoad(width: Int, height: Int) {
                    // The cover's loaded size is cached under the video URL, so a later bind of
                    // the same video can size the cover before the image loads.
                    BaiduAdCache.getCache().put(
                        adItemHandler?.getVideoMedia()?.getUrl() ?: "",
                        AdImageSize(width, height)
                    )
                }
            })

            // The delayed video logic gets this component as its VideoLayout and reaches the
            // cover, mute and player views through the overrides above.
            delayVideoLogicImpl.bindVideoView(this, adItemHandler, null)
            delayVideoLogicImpl.bindAdItem(coverImageView, param.adItem)

            val videoUrl = adItemHandler?.getVideoMedia()?.url
            // 按缓存尺寸设置封面宽度
            val coverImageView = coverImageView
            // The cached size is applied only when width and height are both positive. Otherwise
            // the layout's own size stays.
            if (coverImageView != null && videoUrl != null) {
                // A cover without layout params gets new WRAP_CONTENT RelativeLayout params, but
                // these are assigned only when a usable cached size exists.
                var layoutParams = coverImageView.layoutParams
                if (layoutParams == null) {
                    layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                }

                BaiduAdCache.getCache().get(videoUrl)?.let {
                    // For example, a cached 640x360 size sets the cover to 640 by 360 pixels.
                    if (it.getWidth() > 0 && it.getHeight() > 0) {
                        layoutParams.width = it.getWidth()
                        layoutParams.height = it.getHeight()
                        coverImageView.layoutParams = layoutParams
                    }
                }
            }

            // These are added only outside calc mode but removed unconditionally in release.
            DefaultInstance.addTriggerViewMaxOptListener(adTriggerViewListener)
            DefaultInstance.addUIChangeListener(adUIChangeListener)
        }

        // The UI config is applied in every mode, so colors are set even when video binding is
        // skipped.
        updateUIByConfig(param.adOptions.getUIConfig())
    }

    /**
     * Owns the delayed start of the video; detach, window visibility and release events are
     * forwarded to it.
     */
    private var delayVideoLogicImpl = DelayVideoLogicImpl()

    /**
     * Detaching from the window releases the delayed video after the base class handling.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        delayVideoLogicImpl.releaseDelayed()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        delayVideoLogicImpl.windowVisibilityChanged(visibility)
    }

    /**
     * Image views are released only outside calc mode, matching init. The video logic is released
     * and both listeners are removed in every case.
     */
    override fun release() {
        super.release()

        if (!param.isCalcMode) {
            coverImageView?.release()
            avatarCover?.release()
            themeCoverImageView?.release()
            avatar?.release()
        }

        delayVideoLogicImpl.releaseDelayed()

        DefaultInstance.removeTriggerViewMaxOptListener(adTriggerViewListener)
        DefaultInstance.removeUIChangeListener(adUIChangeListener)
    }

    /**
     * The lambda's param shadows the property, hence the qualified this. Events for another param
     * are ignored, and nothing happens once the video is ready; otherwise the delayed display
     * starts.
     */
    private val adTriggerViewListener = AdErrorCallback { param ->
        if (this@FlowVideoDisplayComponent.param != param) {
            return@AdErrorCallback
        }

        if (delayVideoLogicImpl.isVideoReady()) {
            return@AdErrorCallback
        }

        delayVideoLogicImpl.displayDelayed()
    }

    /**
     * Only a UI change whose request id equals this ad's request id recolors the views.
     */
    private val adUIChangeListener = TimedCallback { requestId, uiConfig ->
        if (requestId != param.adOptions.getRequestId()) {
            return@TimedCallback
        }

        updateUIByConfig(uiConfig)
    }
}
