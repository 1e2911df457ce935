/*
 * Drives one image splash ad in two steps. onPrepared clears the host AdView, inflates the splash
 * layout into it and keeps its top container. build then loads the banner image into that
 * container and wires the show, skip, timeout and click callbacks. Both steps resolve the activity
 * the same way, and when it is not alive they release the AdView instead of going on. The closed
 * flag is shared by the skip, timeout and click callbacks, so only the first of them to fire acts.
 */
package app.advert.banner.image

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.RestrictTo
import ad.facade.AdCallback
import ad.facade.AdCloseCallback
import ad.facade.AdCloseListener
import app.ad.splash.BannerLoadArgs
import advert.load.AbstractAdItemProcessor
import advert.load.ReforgeResult
import advert.data.params.AdRequestParams
import ad.tencent.click.TencentClickHandler
import app.advert.util.ActivityUtils
import app.ad.log.AdLogger
import app.core.util.ToastUtils
import cn.callalin.android.advert_sdk.R
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.advert.ad.common.CloseType
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.logic.common.ReforgeType
import cn.callalin.android.sdk.priv.logic.stat.event.AdEvent
import cn.callalin.android.sdk.priv.logic.stat.track.base.AsyncSimpleTrackTask
import cn.callalin.android.sdk.priv.logic.stat.track.base.OsTrackType
import cn.callalin.android.sdk.priv.tencent.TencentClickType

/**
 * Splash processor for Tencent image banners. onPrepared inflates the layout, and build fills
 * it. Per-instance state means one instance serves one splash.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class TencentSplashHandler : AbstractAdItemProcessor<BannerImageConfig>() {

    /**
     * This is set only in onPrepared when the activity is alive. build dereferences it with !!,
     * so onPrepared must have inflated the layout first.
     */
    private var container: ViewGroup? = null
    /**
     * Set by the first of onSkip, onTimeout or onClick; later calls to any of the three return
     * early, so a timeout that arrives after a skip does not dismiss or close a second time.
     */
    private var closed: Boolean = false

    override fun onPrepared(params: AdRequestParams, ad: Ad, adItem: AdItem) {
        val adView = params.adView ?: return
        // Uses the AdView's own context when it is an Activity and otherwise falls back to the
        // config's current activity; a null result goes straight into the alive check.
        val activity: Activity? = adView.context as? Activity ?: CallalinConfig.getCurrentActivity()
        if (!ActivityUtils.isActivityAlive(activity)) {
            adView.release()
        } else {
            // Clears earlier content so the splash layout is the AdView's only child; inflate with
            // attachToRoot true returns the AdView itself, which is why findViewById then finds
            // the top container inside it.
            adView.removeAllViews()
            container =
                    LayoutInflater.from(activity)
                            .inflate(R.layout.adsdk__ad_startup_image_tencent, adView, true)
                            .findViewById(R.id.topContainer)

            ActivityUtils.showBottomImage(
                    params.adOptions,
                    adView.findViewById(R.id.imageBottomView)
            )
        }
    }

    override fun createModel(
            params: AdRequestParams,
            ad: Ad,
            adItem: AdItem
    ): BannerImageConfig {
        return BannerImageConfig(adItem)
    }

    override fun build(
            params: AdRequestParams,
            ad: Ad,
            adItem: AdItem,
            config: BannerImageConfig
    ): ReforgeResult {
        // Without an AdView there is nowhere to show the splash, so the item is reported as REMOVE
        // rather than HANDLED.
        val adView = params.adView ?: return ReforgeResult(adItem, ReforgeType.REMOVE)

        val listener = params.listener

        val activity: Activity? = adView.context as? Activity ?: CallalinConfig.getCurrentActivity()
        // The activity is checked again here rather than relying on the check in onPrepared.
        if (!ActivityUtils.isActivityAlive(activity)) {
            adView.release()
            return ReforgeResult(adItem, ReforgeType.REMOVE)
        }

        // Loads the image into the container inflated by onPrepared and reports progress through
        // the anonymous BannerLoadArgs below.
        BannerImageLoader(activity!!, container!!).loadSyn(
                params.adOptions,
                ad,
                adItem,
                config,
                object : BannerLoadArgs {
                    override fun onShow() {
                        // The view track is sent on every show, even when the activity is no
                        // longer alive; only the recorded event label differs between the two
                        // branches.
                        AsyncSimpleTrackTask(adItem, OsTrackType.view).trackAsync()
                        if (!ActivityUtils.isActivityAlive(activity)) {
                            AdEvent.record("腾讯开屏" + adItem.advertId + "-错过展示")
                        } else {
                            AdEvent.record("腾讯开屏" + adItem.advertId + "-展示")
                        }
                    }

                    override fun onSkip() {
                        if (closed) {
                            return
                        }
                        // Marked before the listener is notified, so a skip or timeout that
                        // follows sees closed and returns.
                        closed = true
                        (listener as? AdCallback)?.onAdDismiss()
                        (listener as? AdCloseCallback)?.onAdClosed(CloseType.SKIP)
                        // Removal waits 500 ms, so the listener gets onAdDismiss and onAdClosed
                        // before the views are released.
                        delayedRemove(adView)
                        AdEvent.record("腾讯开屏" + adItem.advertId + "-跳过")
                    }

                    override fun onTimeout() {
                        if (closed) {
                            return
                        }
                        closed = true
                        (listener as? AdCallback)?.onAdDismiss()
                        (listener as? AdCloseCallback)?.onAdClosed(CloseType.SHOW_TIMEOUT)
                        delayedRemove(adView)
                        AdEvent.record("腾讯开屏" + adItem.advertId + "-时间到")
                    }

                    override fun onClick(clickType: TencentClickType) {
                        if (closed) {
                            return
                        }
                        closed = true
                        // A click also sets closed, so a later skip or timeout never dismisses;
                        // this path calls neither onAdDismiss nor delayedRemove itself and hands
                        // the listener to the click handler instead.
                        TencentClickHandler(listener as? AdCloseListener)
                                .handleClick(clickType)
                        AsyncSimpleTrackTask(adItem, OsTrackType.click).trackAsync()
                        AdEvent.record("腾讯开屏" + adItem.advertId + "-点击")
                        // An ERROR click type is still handled, tracked and recorded as a click;
                        // it only adds a log entry on top.
                        if (clickType == TencentClickType.ERROR) {
                            val logger = AdLogger.create()
                            logger.tag("tencent")
                            logger.msg("clickType==Error parse fail")
                            logger.log()
                        }
                    }
                },
                params
        )
        // Clears the ad's rebuild flag once the load call has been made, then reports the item as
        // HANDLED.
        ad.adLogicModel.rebuild = false
        return ReforgeResult(adItem, ReforgeType.HANDLED)
    }

    /**
     * Runs on the UI thread after 500 ms: release comes first, then removeAllViews empties the
     * AdView.
     */
    private fun delayedRemove(adView: AdView) {
        ToastUtils.delayOnUiThread(Runnable {
            adView.release()
            adView.removeAllViews()
        }, 500)
    }
}
