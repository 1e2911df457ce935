/*
 * Runs one third-party ad data load under a time limit and hands its outcome to a caller's
 * LoadCallback. The asynchronous path checks the config's validity, records the request start,
 * starts a DelayTask timer and runs the subclass's doLoad on AdSdk.instance.tool with a proxy
 * callback. The proxy stops the timer on the first result and drops any result that arrives after
 * the timer finished. Successes are checked by ThirdResultHandler, and failures are reported
 * through ThirdErrorReporter. The synchronous path wraps the asynchronous one with a
 * CountDownLatch and a LoadResult, so a thread can block until it gets a value or an exception.
 */
package cn.callalin.android.sdk.priv.item.third.load

import androidx.annotation.RestrictTo
import androidx.annotation.UiThread
import app.advert.core.AdClickListener
import app.advert.core.AdSdk
import advert.result.AdDataLoadResult
import app.ad.load.LoadCallback
import app.core.lib.ads.engine.item.third.config.AdItemData
import ad.third.preload.ThirdErrorReporter
import ad.third.preload.ThirdResultHandler
import advert.data.params.AdRequestParams
import app.ad.delay.DelayTask
import app.ad.log.AdLogger
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.advert.ad.exception.AdRuntimeException
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.item.third.config.ValidType
import cn.callalin.android.sdk.priv.item.third.reward.ThirdUtils
import cn.callalin.android.sdk.priv.logic.stat.event.AdEvent
import cn.callalin.android.sdk.priv.logic.stat.track.base.OsTrackType
import java.util.concurrent.CountDownLatch

@RestrictTo(RestrictTo.Scope.LIBRARY)
abstract class ThirdLoader<T, C : AdItemData, L>(
    private val timeout: Int = 3000 /*default timeout*/,
    private val adView: AdView? = null
) {

    /**
     * 同步方式获取广告数据，可以在任意线程访问
     */
    open fun loadSyn(
        adOptions: AdOptions, ad: Ad, adItem: AdItem, config: C,
        extra: L? = null,
        adLoadParams: AdRequestParams
    ): AdDataLoadResult<T> {
        // Count of one: the LatchCallback or the catch below releases it, whichever comes first.
        val latch = CountDownLatch(1)
        val result = LoadResult<T>()
        try {
            loadAsync(adOptions, ad, adItem, config, extra, LatchCallback(result, latch), adLoadParams)
        } catch (t: Exception) {
            result.fail(t)
            AdLogger.get().tag(TAG).error(t).print()
            latch.countDown()
        }
        // Has no limit of its own; a load that never answers is ended by loadAsync's timer, which
        // calls the LatchCallback's onError after timeout ms.
        latch.await()
        // Failures come back wrapped in ThirdException by LatchCallback and are rethrown to the
        // caller.
        result.error?.apply { throw this }
        // A success that delivered a null value ends in NullPointerException here.
        val value = result.value ?: throw NullPointerException()
        val info = result.info
        return AdDataLoadResult(value, info)
    }

    fun loadAsync(
        adOptions: AdOptions, ad: Ad, adItem: AdItem, config: C, businessCallback: L?,
        loadCallback: LoadCallback<T>,
        adLoadParams: AdRequestParams?
    ) {
        val type = config.validType
        // Any validType other than Valid fails at once, before any tracking or timer.
        if (type != ValidType.Valid) {
            notifyError(loadCallback, RuntimeException("$type:$config"))
            return
        }
        trackRequestStart(config, adItem)

        // If this fires first, the caller gets the time-out error directly, without the proxy and
        // without ThirdErrorReporter.
        val timeoutTask = DelayTask(timeout) {
            notifyError(loadCallback, AdRuntimeException("Fetch third data time out:$timeout"))
        }

        val loadCallbackProxy = object : LoadCallback<T> {
            override fun onLoaded(o: T, info: AdClickListener?) {
                //判断超过耗时时间，直接抛弃回调
                if (!timeoutTask.isFinished) {
                    // Stops the timer so it cannot also report a time-out after this result.
                    timeoutTask.stopTask()
                    // A non-null result from handleResult turns the load into an error carrying
                    // that throwable.
                    val ret = ThirdResultHandler().handleResult(info, adItem, config, adView)
                    if (ret == null) {
                        loadCallback.onLoaded(o, info)
                    } else {
                        loadCallback.onError(ret, null)
                    }
                } else {
                    AdLogger.get().tag(TAG).msg("abandon onLoaded,internal timeout").print()
                }
            }

            override fun onError(t: Throwable, msg: String?) {
                //判断超过指定时间，直接抛弃回调
                if (!timeoutTask.isFinished) {
                    timeoutTask.stopTask()
                    // Only errors that arrive before the time-out are reported here.
                    ThirdErrorReporter().reportException(t, msg, adItem, config)
                    loadCallback.onError(t, msg)
                } else {
                    AdLogger.get().tag(TAG).msg("abandon onError,internal timeout").print()
                }
            }
        }
        // Exceptions thrown by doLoad itself stop the timer and go to the proxy through
        // notifyError, so they are reported like any other failure.
        AdSdk.instance.tool.execute {
            try {
                doLoad(adOptions, ad, adItem, config, businessCallback, loadCallbackProxy, adLoadParams)
            } catch (t: Exception) {
                AdLogger.get().tag(TAG).error(t).print()
                timeoutTask.stopTask()
                notifyError(loadCallbackProxy, t)
            }
        }
        // Started after doLoad has been handed to the executor.
        timeoutTask.start()
    }

    /**
     * Loads with no caller waiting for the data (the loader shows it itself): the outcome only
     * goes through the result checks and into the log.
     */
    fun loadAsync(
        adOptions: AdOptions, ad: Ad, adItem: AdItem, config: C, businessCallback: L?,
        adLoadParams: AdRequestParams?
    ) {
        // Both outcomes are only logged, after the proxy's checks and reporting have run.
        loadAsync(adOptions, ad, adItem, config, businessCallback, object : LoadCallback<T> {
            override fun onLoaded(o: T, info: AdClickListener?) {
                AdLogger.get().tag(TAG).msg(config.name + " loaded").print()
            }

            override fun onError(t: Throwable, msg: String?) {
                AdLogger.get().tag(TAG).error(t).print()
            }
        }, adLoadParams)
    }

    /**
     * Delivers the error through AdSdk.instance.tool with a null message.
     */
    protected fun notifyError(callback: LoadCallback<T>, t: Throwable) {
        AdSdk.instance.tool.execute { callback.onError(t, null) }
    }

    private fun trackRequestStart(config: C, item: AdItem) {
        AdLogger.get().tag(TAG).msg(config.name + " loading...").print()
        ThirdUtils.instance.track(
            item,
            OsTrackType.proxyRequestStart
        )
        // The event name is the buildTag text followed by a fixed suffix.
        AdEvent.logEventName(buildTag(config, item) + "-拉取")
    }

    /**
     * 异步方式获取广告数据
     */
    @UiThread
    protected abstract fun doLoad(
        adOptions: AdOptions, ad: Ad, adItem: AdItem, config: C, extra: L?,
        loadCallback: LoadCallback<T>,
        adLoadParams: AdRequestParams?
    )

    /**
     * Holds the one outcome of a synchronous load. Each setter clears the fields of the other
     * outcome, so value and error are never both set by them.
     */
    protected class LoadResult<T>(
        var value: T? = null,
        var info: AdClickListener? = null,
        var error: Throwable? = null
    ) {
        fun succeed(value: T, info: AdClickListener?) {
            this.error = null
            this.value = value
            this.info = info
        }

        fun fail(error: Throwable) {
            this.error = error
            this.info = null
            this.value = null
            AdLogger.get().tag(TAG).error(error).print()
        }
    }

    /**
     * Bridges the async callback to loadSyn: it records the outcome, then releases the waiting
     * thread.
     */
    protected class LatchCallback<T> internal constructor(
        private val result: LoadResult<T>,
        private val latch: CountDownLatch
    ) : LoadCallback<T> {

        override fun onLoaded(o: T, info: AdClickListener?) {
            result.succeed(o, info)
            latch.countDown()
        }

        override fun onError(t: Throwable, msg: String?) {
            result.fail(ThirdException(t, msg))
            latch.countDown()
        }
    }

    companion object {

        /**
         * 生成 tag
         */
        fun buildTag(config: AdItemData, adItem: AdItem): String {
            // Joined without separators: for example, name "A", cName "B" and advertId 7 give
            // "AB7".
            return config.name + config.source.cName + adItem.advertId
        }

        private const val TAG = "ThirdLoader"
    }
}
