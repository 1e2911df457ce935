/*
 * Shows a splash ad by handing an ad item to a third-party splash loader and reacting to its
 * callbacks. createModel() wraps the item in a StartUpImageConfig. build() passes that config to
 * the loader along with callbacks that inflate the splash layout into the host AdView, track views
 * and clicks, and report dismissal to the caller's listener. Skip, time-over and click share the
 * dismissed flag, so whichever of them arrives first closes the ad. build() then marks the ad as
 * not needing a rebuild and reports the item as handled.
 */
package app.ad.splash.toutiao

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.RestrictTo

import app.core.util.ToastUtils

import advert.load.AbstractAdItemProcessor
import advert.load.ReforgeResult

import ad.facade.AdCallback
import ad.facade.AdCloseCallback
import ad.facade.AdCloseListener

import advert.data.params.AdRequestParams

import app.advert.core.AdClickListener

import app.sdk.lib.advert.impl.reforge.third.tencent.view.SplashCloseHelper
import app.ad.thirdparty.SplashLoadParams
import app.ad.thirdparty.ThirdPartySplashData
import app.advert.util.ActivityUtils

import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.advert.ad.common.CloseType
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.advert.view.AdImageView
import cn.callalin.android.sdk.priv.logic.common.ReforgeType
import cn.callalin.android.sdk.priv.logic.stat.event.AdEvent
import cn.callalin.android.sdk.priv.logic.stat.track.base.AsyncSimpleTrackTask
import cn.callalin.android.sdk.priv.logic.stat.track.base.OsTrackType

@RestrictTo(RestrictTo.Scope.LIBRARY)
class SplashAdController : AbstractAdItemProcessor<StartUpImageConfig>() {
    override fun createModel(
        params: AdRequestParams,
        ad: Ad,
        adItem: AdItem
    ): StartUpImageConfig {
        return StartUpImageConfig(adItem)
    }

    /**
     * This flag is only ever set to true, so after one closing callback this instance ignores all
     * later ones, including those from another build() call.
     */
    private var dismissed = false

    override fun build(
        params: AdRequestParams,
        ad: Ad,
        adItem: AdItem,
        config: StartUpImageConfig
    ): ReforgeResult {
        val adView = params.adView
        val listener = params.listener
        // This is null when the caller's listener is not an AdCallback. The dismiss and close
        // notifications are then skipped, while tracking and event logging still run.
        val listener2 = (listener as? AdCallback)

        ThirdPartySplashLoader().loadSyn(params.adOptions, ad, adItem, config, object : SplashLoadParams {
            override fun onViewCreated(view: View, data: ThirdPartySplashData, clickListener: AdClickListener?) {
                adView?.run {
                    removeAllViews()
                    // The AdView is cleared and the layout is inflated with attachToRoot true, so
                    // the splash layout replaces any earlier content. The third-party view is
                    // added only when topContainer is found.
                    LayoutInflater.from(adView.context).inflate(R.layout.adsdk__ad_startup_image_toutiao, this, true)
                    findViewById<ViewGroup>(R.id.topContainer)?.run {
                        addView(view)
                    }
                    ActivityUtils.showBottomImage(params.adOptions, findViewById<AdImageView>(R.id.imageBottomView))
                }
            }

            override fun onAdSkip() {
                if (dismissed) return
                dismissed = true
                listener2?.onAdDismiss()
                (listener2 as? AdCloseCallback)?.onAdClosed(CloseType.SKIP)
                // 延迟500ms后移除广告视图
                scheduleRemoval(adView)
                AdEvent.logEventName("头条开屏${adItem.advertId}-跳过")
            }

            override fun onAdShow(p0: Int) {
                // 三方广告展示成功后上报pv
                AsyncSimpleTrackTask(adItem, OsTrackType.view).trackAsync()
                // The view is tracked even when the activity is gone, and this callback ignores
                // dismissed. The event name only records whether the host activity was still
                // alive.
                if (ActivityUtils.isActivityAlive(adView?.context)) {
                    AdEvent.logEventName("头条开屏${adItem.advertId}-展示")
                } else {
                    AdEvent.logEventName("头条开屏${adItem.advertId}-错过展示")
                }
            }

            override fun onAdTimeOver() {
                if (dismissed) return
                dismissed = true
                listener2?.onAdDismiss()
                (listener2 as? AdCloseCallback)?.onAdClosed(CloseType.SHOW_TIMEOUT)
                // 延迟500ms后移除广告视图
                scheduleRemoval(adView)
                AdEvent.logEventName("头条开屏${adItem.advertId}-时间到")
            }

            override fun onAdClicked(type: Int) {
                if(dismissed) return
                dismissed = true
                // Only type 4 reaches the close helper as a click, and any other type closes as a
                // non-click. Unlike skip and time-over, this path schedules no view removal.
                val isClick = type == 4

                SplashCloseHelper(listener2 as? AdCloseListener).close(isClick)

                AsyncSimpleTrackTask(adItem, OsTrackType.click).trackAsync()
                AdEvent.logEventName("头条开屏${adItem.advertId}-点击")
            }
        }, params)
        ad.adLogicModel.rebuild = false
        return ReforgeResult(adItem, ReforgeType.HANDLED)
    }

    /**
     * Releases the AdView before clearing its children. A null view turns both calls into no-ops.
     */
    private class RemoveViewTask(private val view: AdView?) : Runnable {
        override fun run() {
            view?.release()
            view?.removeAllViews()
        }
    }

    /**
     * Removal runs 500 ms after the dismiss callbacks have been sent, not immediately.
     */
    private fun scheduleRemoval(listener: AdView?) {
        ToastUtils.postDelayed(RemoveViewTask(listener), 500)
    }
}
