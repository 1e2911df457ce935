package ad.startup.image

import androidx.annotation.RestrictTo
import ad.facade.AdCallback
import ad.facade.AdCloseCallback
import ad.facade.AdCloseListener
import ad.startup.size.SplashAdListener
import advert.data.params.AdRequestParams
import advert.load.AbstractAdItemProcessor
import advert.load.ReforgeResult
import app.core.util.ToastUtils
import app.sdk.lib.advert.impl.reforge.third.tencent.view.SplashCloseHelper
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.advert.ad.common.CloseType
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.logic.common.ReforgeType
import cn.callalin.android.sdk.priv.logic.stat.event.AdEvent
import cn.callalin.android.sdk.priv.logic.stat.track.base.AsyncSimpleTrackTask
import cn.callalin.android.sdk.priv.logic.stat.track.base.OsTrackType

/**
 * Shows a Baidu start-up image item: the network's splash is loaded into the ad view, and its
 * click and dismiss close the start-up ad for the listener of the request.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class StartupImageHandler : AbstractAdItemProcessor<StartUpImageConfig>() {

    /** The first of click and dismiss wins; later ones are ignored. */
    private var closed = false

    override fun createModel(params: AdRequestParams, ad: Ad, adItem: AdItem): StartUpImageConfig {
        return StartUpImageConfig(adItem)
    }

    /** Runs on the main thread: the splash gets the ad view to itself. */
    override fun onPrepared(params: AdRequestParams, ad: Ad, adItem: AdItem) {
        params.adView?.removeAllViews()
    }

    override fun build(
        params: AdRequestParams,
        ad: Ad,
        adItem: AdItem,
        config: StartUpImageConfig
    ): ReforgeResult {
        val adView = params.adView ?: return ReforgeResult(adItem, ReforgeType.REMOVE)
        val listener = params.listener
        // Returns once the splash is shown; a failed load throws, and the item is removed.
        StartUpImageLoader(adView).loadSyn(params.adOptions, ad, adItem, config, object : SplashAdListener {
            override fun onAdClick() {
                if (closed) return
                closed = true
                SplashCloseHelper(listener as? AdCloseListener).close(true)
                AsyncSimpleTrackTask(adItem, OsTrackType.click).trackAsync()
                AdEvent.logEventName("百度开屏${adItem.advertId}-点击")
            }

            override fun onAdDismissed() {
                if (closed) return
                closed = true
                (listener as? AdCallback)?.onAdDismiss()
                (listener as? AdCloseCallback)?.onAdClosed(CloseType.SKIP)
                scheduleRemoval(adView)
                AdEvent.logEventName("百度开屏${adItem.advertId}-跳过")
            }
        }, params)
        AsyncSimpleTrackTask(adItem, OsTrackType.view).trackAsync()
        AdEvent.logEventName("百度开屏${adItem.advertId}-展示")
        ad.adLogicModel.rebuild = false
        return ReforgeResult(adItem, ReforgeType.HANDLED)
    }

    /** The view is released and emptied 500 ms after the close, on the UI thread. */
    private fun scheduleRemoval(adView: AdView) {
        ToastUtils.delayOnUiThread(Runnable {
            adView.release()
            adView.removeAllViews()
        }, 500)
    }
}
