/*
 * Loads ad data for an AdView, either blocking or on a background task, and reports results to
 * callbacks on the UI thread. loadSync stamps ids onto the params, the cached ad and the view
 * controller. It then rebuilds from the cached Ad, or makes a fresh request through
 * RetryingAdLoader, and posts the model to the listener field. loadAsync registers close and leave
 * callbacks on the controller, runs loadSync on the task manager, and routes success or failure to
 * the notify helpers. Each helper skips a null callback and logs, rather than rethrows, any
 * exception the callback raises.
 */
package cn.callalin.android.sdk.priv.item.common

import androidx.annotation.RestrictTo

import ad.facade.AdCallback
import ad.facade.AdCloseCallback
import ad.facade.AdCloseListener
import advert.load.BuildModel
import advert.data.build.DataBuildLogicImpl
import advert.data.build.RetryingAdLoader
import advert.data.params.AdRequestParams
import app.advert.core.AdSdk
import app.ad.log.AdLogger
import ad.view.lifecycle.AdViewController
import app.ad.display.AdDisplayCallback

import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.advert.ad.common.CloseType
import cn.callalin.android.sdk.advert.bean.Ad

/**
 *
 * 1.开启线程，同步读取广告.
 *
 * 2.通知监听器
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class CommonAdLoadService constructor(
    var ad: Ad? = null,
    private val adView: AdView? = null
) {

    /**
     * Receives each built model from loadSync, on the UI thread; a null listener is skipped.
     */
    var listener: AdDisplayCallback? = null

    /**
     * Blocks the calling thread. A loader failure is reported to the controller and then rethrown.
     */
    fun loadSync(params: AdRequestParams): BuildModel {

        // Without a view or controller, 0 is used as the inner id.
        val adViewInnerId = adView?.adViewController?.innerId ?: 0L
        params.setStartTime(adViewInnerId)
        ad?.adLogicModel?.adViewInnerId = adViewInnerId

        // Clears hadDestroy so that a reused cached ad is handled as live again.
        ad?.adLogicModel?.hadDestroy = false
        adView?.adViewController?.adOptions = params.adOptions

        val cacheAd = ad
        var adRequestId = 0L
        if (cacheAd != null) {
            // Only a cached ad with a non-zero id passes its requestId (0 if absent) to
            // setLoadTimeout; otherwise the params keep their existing loadTimeout.
            if (cacheAd.id != 0) {
                adRequestId = cacheAd.adLogicModel?.requestId ?: 0L
                params.setLoadTimeout(adRequestId)
            }
        }
        val oldModel = adView?.adViewController?.dataStore?.buildModel?.ad?.adLogicModel?.modelId
        val newModel = cacheAd?.adLogicModel?.modelId
        // Counts as a new request when either modelId is missing or they differ. For example,
        // controller 5 and cached 7 get the new id, while 5 and 5 keep the current one. Without a
        // view, oldModel is null, so every call is new.
        if (oldModel == null || newModel == null || oldModel != newModel) {
            adView?.adViewController?.setAdId(params.loadTimeout)
            // 广告请求为新的请求, 赋值requestid
            params.adOptions.setRequestId(params.loadTimeout)
        }
        val model: BuildModel
        // A cached ad is rebuilt locally; only a fresh load applies the view size and calls the
        // loader.
        if (cacheAd != null) {
            model = DataBuildLogicImpl.INSTANCE.buildAdResult(params, cacheAd)
        } else {
            applySize(adView, params)
            // The controller hears of the failure on the UI thread, and the rethrow lets loadAsync
            // report it to the callback.
            model = try {
                RetryingAdLoader().loadAd(params)
            } catch (e: Exception) {
                AdSdk
                    .tool
                    .runOnUi {
                        adView?.adViewController?.onLoadFail()
                    }

                throw e
            }
        }
        // Posted without waiting, so loadSync may return before onDisplay runs. onDataLoaded is
        // only called when the model's rebuild flag is set.
        AdSdk
            .tool
            .runOnUi {
                val buildModel = model
                listener?.onDisplay(buildModel)

                if (model.ad.adLogicModel.rebuild) {
                    adView?.adViewController?.onDataLoaded(model)
                }
            }

        return model
    }

    fun <T : AdCallback> loadAsync(params: AdRequestParams, listener: T?) {
        // Registered before loading starts, so close and leave events are forwarded to the same
        // callback as the load result.
        adView?.adViewController?.setViewListener(object : AdViewController.AdViewCallback {
            override fun onClose(closeType: CloseType) {
                notifyDismissOnUI(listener, closeType, params)
            }

            override fun onLeaveApp() {
                notifyLeaveOnUI(listener, params)
            }
        })

        AdSdk
            .taskManager
            .execute {
                try {
                    val buildModel = loadSync(params)
                    notifySuccessOnUI(buildModel, listener, params)
                } catch (e: Throwable) {
                    notifyFailOnUI(listener, e, params)
                }
            }
    }

    private fun <T : AdCallback> notifyLeaveOnUI(listener: T?, params: AdRequestParams) {
        // Leaving the app is reported on the UI thread, and a throwing callback is logged with the
        // options' adId.
        if (listener == null) {
            return
        }

        AdSdk
            .tool
            .runOnUi {
                try {
                    listener.onLeaveApp()
                } catch (throwable: Exception) {
                    val logger = AdLogger()
                    logger.markError()
                    logger.setThrowable(throwable)
                    logger.setAdId(Integer.valueOf(params.adOptions.adId))
                    logger.send()
                }
            }
    }

    /**
     * The callback may implement either interface, or both. Each call has its own try, so a
     * failing onAdDismiss does not stop onAdClosed, and dismiss always runs first.
     */
    private fun <T : AdCallback> notifyDismissOnUI(
        listener: T?,
        closeType: CloseType,
        params: AdRequestParams
    ) {
        if (listener == null) {
            return
        }

        AdSdk
            .tool
            .runOnUi {
                try {
                    if (listener is AdCloseListener) {
                        listener.onAdDismiss()
                    }
                } catch (throwable: Exception) {
                    val logger = AdLogger()
                    logger.markError()
                    logger.setThrowable(throwable)
                    logger.setAdId(Integer.valueOf(params.adOptions.adId))
                    logger.send()
                }

                try {
                    if (listener is AdCloseCallback) {
                        listener.onAdClosed(closeType)
                    }
                } catch (throwable: Exception) {
                    val logger = AdLogger()
                    logger.markError()
                    logger.setThrowable(throwable)
                    logger.setAdId(Integer.valueOf(params.adOptions.adId))
                    logger.send()
                }
            }
    }

    private fun <T : AdCallback> notifyFailOnUI(
        listener: T?,
        throwable: Throwable,
        params: AdRequestParams
    ) {
        // The original throwable from loadSync is passed on unchanged.
        if (listener == null) {
            return
        }

        AdSdk
            .tool
            .runOnUi {
                try {
                    listener.onReceiveError(throwable)
                } catch (throwable1: Exception) {
                    val logger = AdLogger()
                    logger.markError()
                    logger.setThrowable(throwable1)
                    logger.setAdId(Integer.valueOf(params.adOptions.adId))
                    logger.send()
                }
            }
    }

    private fun <T : AdCallback> notifySuccessOnUI(
        buildModel: BuildModel, listener: T?, params: AdRequestParams
    ) {
        // Handlers are created on the UI thread, inside the try, so a failure in createHandlers is
        // logged like a callback failure.
        if (listener == null) {
            return
        }

        AdSdk
            .tool
            .runOnUi {
                try {
                    listener.onAdLoaded(
                        AdItemHandler
                            .createHandlers(buildModel.ad, params.adOptions)
                    )
                } catch (throwable: Exception) {
                    val logger = AdLogger()
                    logger.markError()
                    logger.setThrowable(throwable)
                    logger.setAdId(Integer.valueOf(params.adOptions.adId))
                    logger.send()
                }
            }
    }

    // 从加载的view获取高度
    private fun applySize(view: AdView?, params: AdRequestParams) {
        // Used only for fresh loads. Layout params take precedence over the measured size, so a
        // MATCH_PARENT width passes -1. Width goes to setAdIndex and height to setMaxCount.
        if (view == null) {
            return
        }
        if (view.layoutParams != null) {
            params.setAdIndex(view.layoutParams.width)
            params.setMaxCount(view.layoutParams.height)
        } else {
            params.setAdIndex(view.width)
            params.setMaxCount(view.height)
        }
    }
}
