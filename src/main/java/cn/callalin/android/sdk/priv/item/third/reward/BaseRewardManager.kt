/*
 * Picks a third-party reward-ad source for an Ad, preloads it and later shows it. preloadRewardAd
 * takes the first handler for the given ad, or fetches an ad asynchronously when there is none.
 * loadByRewardType then asks detectRewardType which provider config validates, starts that
 * provider's preload, and passes the result back to the caller's listener as handlers.
 * loadRewardAd tries stored preloads in a fixed order (toutiao, tencent, baidu), then tuia
 * display. If none of them shows an ad, it either preloads once more through RewardReloadCallback
 * or reports "show fail".
 */
package cn.callalin.android.sdk.priv.item.third.reward

import android.app.Activity
import androidx.annotation.RestrictTo
import ad.facade.AdCallback
import ad.facade.AdLoadListener
import ad.third.media.MediaConfig
import ad.third.media.MediaLoadListener
import ad.third.media.MediaLoadResult
import sdk.advert.lib.ad.core.item.third.tencent.MediaRewardAdPreload
import sdk.advert.lib.ad.core.item.third.tencent.MediaRewardLoader
import ad.third.reward.RewardLoader
import ad.third.toutiao2.ToutiaoConfig
import ad.third.toutiao2.ToutiaoLoadListener
import ad.third.toutiao2.ToutiaoLoadResult
import sdk.advert.lib.ad.core.item.third.toutiao.ToutiaoRewardLoader
import ad.third.tuia.TuiaConfigValidator
import app.ad.display.AdContextHolder
import app.advert.core.AdClickListener
import sdk.advert.lib.ad.core.item.third.baidu.BaiduRewardAdPreload
import sdk.advert.lib.ad.core.item.third.baidu.BaiduRewardLoader
import app.advert.third.reward.MediaThirdConfig
import app.advert.third.reward.ThirdLoadContext
import app.core.util.CollectionUtils
import app.ad.load.LoadCallback
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.exception.AdRuntimeException
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.item.third.config.ValidType
import cn.callalin.android.sdk.priv.item.third.reward.toutiao.ToutiaoRewardAdPreload
import cn.callalin.android.sdk.priv.item.third.reward.tuia.TuiaRewardAdDisplay
import cn.callalin.android.sdk.priv.logic.load.impl.SimpleAdLoaderImpl

@RestrictTo(RestrictTo.Scope.LIBRARY)
object BaseRewardManager : RewardLoader {
    /**
     * Returns the object itself, for callers that use instance-style access.
     */
    val instance: BaseRewardManager
        get() = this


    override fun preloadRewardAd(
        ad: Ad?,
        adOptions: AdOptions,
        listener: AdLoadListener?
    ) {
        // A null ad or an empty list skips the direct path and falls through to the asynchronous
        // load below.
        if (ad != null && CollectionUtils.isNotEmpty(ad.list)) {
            // Only the first handler built from the ad is dispatched; any further handlers are
            // ignored.
            val handler = AdItemHandler.createHandlers(ad, adOptions)[0]
            loadByRewardType(handler, listener)
        } else {
            // AdLoadCallback sends the first fetched handler back into loadByRewardType, so both
            // branches end in the same type dispatch.
            val loader = SimpleAdLoaderImpl(null)
            val loadListener = AdLoadCallback(listener)
            loader.loadAdAsync(adOptions, loadListener)
        }
    }

    override fun loadRewardAd(
        ad: Ad?,
        activity: Activity,
        adOptions: AdOptions,
        listener: AdCallback?,
        allowReload: Boolean) {

        // With no listener there is nowhere to report a result or error, so nothing is loaded.
        if (listener == null) {
            return
        }

        // A non-null result is taken as a ready toutiao ad; the listener is told before the
        // toutiao loader starts, and no later provider is tried.
        val toutiaoResult = ToutiaoRewardAdPreload(null, adOptions).load()
        if (toutiaoResult != null) {
            // 展示头条广告
            listener.onAdLoaded(AdItemHandler.createHandlers(toutiaoResult.ad, adOptions))
            ToutiaoRewardLoader(
                adOptions,
                AdContextHolder(activity),
                listener
            ).load()
            return
        }

        // Tencent is checked only when no toutiao result exists; this order sets which provider
        // wins when several have preloads.
        val tencentResult = MediaRewardAdPreload(null, adOptions).load()
        if (tencentResult != null) {
            // 展示腾讯广告
            listener.onAdLoaded(AdItemHandler.createHandlers(tencentResult.ad, adOptions))
            MediaRewardLoader(null, adOptions, listener).load()
            return
        }

        // Baidu is the last stored preload checked before tuia.
        val baiduResult = BaiduRewardAdPreload(null, adOptions).load()
        if (baiduResult != null) {
            // 百度广告
            listener.onAdLoaded(AdItemHandler.createHandlers(baiduResult.ad, adOptions))
            BaiduRewardLoader(null, adOptions, listener).load()
            return
        }

        // 推啊广告处理
        if (TuiaRewardAdDisplay(ad, adOptions, listener).display {
            listener.onAdLoaded(AdItemHandler.createHandlers(ad!!, adOptions))
        }) {
            return
        }

        // The retry passes allowReload = false, so each call makes at most one preload-and-retry.
        // For example, a call with true, a successful preload and nothing shown on retry ends in
        // "show fail".
        if (allowReload) {
            preloadRewardAd(
                ad, adOptions,
                RewardReloadCallback(
                    activity, adOptions, listener
                )
            )
        } else {
            listener.onReceiveError(AdRuntimeException("show fail"))
        }
    }

    /**
     * Toutiao, tencent and baidu go through a provider preload whose callback reports to the
     * listener. Tuia is reported at once with handlers for handler.ad, with no preload step. Any
     * other type reports an error.
     */
    private fun loadByRewardType(handler: AdItemHandler, listener: AdLoadListener?) {
        val type = detectRewardType(handler.adItem)
        if (type == RewardType.toutiao) {
            val preload = ToutiaoRewardAdPreload(
                handler.ad, handler.adOptions
            )
            preload.load(ToutiaoPreloadCallback(listener, handler))
        } else if (type == RewardType.tencent) {
            val preload = MediaRewardAdPreload(
                handler.ad, handler.adOptions
            )
            preload.load(TencentPreloadCallback(listener, handler))
        } else if (type == RewardType.baidu) {
            val preload = BaiduRewardAdPreload(
                handler.ad, handler.adOptions
            )
            preload.load(BaiduPreloadCallback(listener, handler))
        } else if (type == RewardType.tuia) {
            listener?.onAdLoaded(AdItemHandler.createHandlers(handler.ad, handler.adOptions))
        } else {
            listener?.onReceiveError(AdRuntimeException("Unsupported reward type"))
        }
    }

    /**
     * Forwards errors unchanged; on success only the first handler is dispatched by type.
     */
    private class AdLoadCallback(private val listener: AdLoadListener?) : AdLoadListener {
        override fun onAdLoaded(adItemHandlers: MutableList<AdItemHandler>) {
            loadByRewardType(adItemHandlers.get(0), listener)
        }

        override fun onReceiveError(e1: Throwable?) {
            listener?.onReceiveError(e1)
        }
    }

    /**
     * Each provider callback builds handlers from the provider result's ad but keeps the options
     * of the handler that started the preload.
     */
    private class BaiduPreloadCallback(val listener: AdLoadListener?, val handler: AdItemHandler) : LoadCallback<ThirdLoadContext> {
        override fun onLoaded(t: ThirdLoadContext, clickListener: AdClickListener?) {
            listener?.onAdLoaded(AdItemHandler.createHandlers(t.ad, handler.adOptions))
        }

        override fun onError(t: Throwable, message: String?) {
            listener?.onReceiveError(t)
        }
    }

    private class TencentPreloadCallback(private val listener: AdLoadListener?, private val handler: AdItemHandler) : MediaLoadListener {
        override fun onLoaded(data: MediaLoadResult) {
            listener?.onAdLoaded(AdItemHandler.createHandlers(data.ad, handler.adOptions))
        }

        override fun onReceiveError(t: Throwable) {
            listener?.onReceiveError(t)
        }
    }

    private class ToutiaoPreloadCallback(val listener: AdLoadListener?, val handler: AdItemHandler) : ToutiaoLoadListener {
        override fun onLoaded(preloadData: ToutiaoLoadResult) {
            listener?.onAdLoaded(AdItemHandler.createHandlers(preloadData.ad, handler.adOptions))
        }

        override fun onReceiveError(e: Throwable?) {
            listener?.onReceiveError(e)
        }
    }

    /**
     * Retries showing with the first reloaded handler's ad, which is null when the list is null or
     * empty, and disables further reloads.
     */
    private class RewardReloadCallback(
        val activity: Activity,
        val options: AdOptions,
        val listener: AdCallback
    ) : AdLoadListener {
        override fun onAdLoaded(adItemHandlers: MutableList<AdItemHandler>?) {
            val handler = adItemHandlers?.firstOrNull()
            val ad = handler?.ad
            loadRewardAd(ad, activity, options, listener, false)
        }

        override fun onReceiveError(e: Throwable?) {
            listener.onReceiveError(e)
        }
    }

    /**
     * Configs are checked in the order toutiao, tencent, baidu, tuia, and the first one that is
     * Valid wins. For example, an item valid for both tencent and tuia is treated as tencent. If
     * none is valid, the result is unknonwn.
     */
    private fun detectRewardType(item: AdItem): RewardType {
        val toutiaoConfig = ToutiaoConfig(item)
        if (toutiaoConfig.validate() === ValidType.Valid) {
            return RewardType.toutiao
        }
        val tencentConfig = MediaConfig(item)
        if (tencentConfig.validate() === ValidType.Valid) {
            return RewardType.tencent
        }
        val baiduConfig = MediaThirdConfig(item)
        if (baiduConfig.validate() === ValidType.Valid) {
            return RewardType.baidu
        }
        val tuiaConfig = TuiaConfigValidator(item)
        if (tuiaConfig.validate() === ValidType.Valid) {
            return RewardType.tuia
        }
        return RewardType.unknonwn
    }
}
