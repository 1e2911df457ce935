/*
 * Runs an ad item through a fixed, ordered chain of processors until one of them claims it. For
 * each processor class, it creates a fresh instance and posts its prepare step to the main thread
 * while the calling thread blocks on a latch. It then rethrows any failure from prepare and calls
 * process on the calling thread. The first HANDLED or REMOVE result is logged and returned; if no
 * processor claims the item, it comes back marked IGNORE.
 */
package advert.data.build

import android.os.Handler
import android.os.Looper
import androidx.annotation.RestrictTo
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.logic.common.ReforgeType
import app.core.lib.ads.engine.item.third.config.AdItemData
import ad.third.loader.baidu.BaiduLoader
import ad.third.loader.tencent.TencentLoader
import ad.third.config.ToutiaoLoader
import ad.item.third.pool.BaiduAdHandler
import advert.third.impl.StatisticAdReforger
import advert.third.impl.ThirdAdHandler
import ad.item.tencent.banner.TencentBannerHandler
import ad.tencent.banner.BannerFlowAdapter
import app.advert.banner.image.TencentSplashHandler
import app.advert.view.flow.SplashLoader
import app.ad.splash.toutiao.SplashAdController
import sdk.base.core.modules.advert.item.forge.view.startup.flow.StartupFlowHandler
import ad.startup.image.StartupImageHandler
import advert.load.AbstractAdItemProcessor
import advert.load.AdItemProcessor
import advert.load.ReforgeResult
import advert.data.params.AdRequestParams
import app.ad.log.AdLogger
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

/**
 * ad数据重处理器
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdReforger : AdItemProcessor {

    /**
     * Order matters: the first processor to report HANDLED or REMOVE ends the chain, so earlier
     * entries take precedence. Each class is instantiated reflectively with newInstance, so each
     * needs an accessible no-argument constructor.
     */
    private val forgeClasses = listOf<Class<out AbstractAdItemProcessor<out AdItemData>>>(
        SplashLoader::class.java,
        StartupFlowHandler::class.java,
        BannerFlowAdapter::class.java,
        SplashAdController::class.java,
        StartupImageHandler::class.java,
        TencentSplashHandler::class.java,
        ToutiaoLoader::class.java,
        BaiduLoader::class.java,
        TencentLoader::class.java,
        ThirdAdHandler::class.java,
        StatisticAdReforger::class.java,
        BaiduAdHandler::class.java,
        TencentBannerHandler::class.java
    )

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    override fun process(params: AdRequestParams, ad: Ad, adItem: AdItem): ReforgeResult {
        forgeClasses.forEach { forgeClass: Class<out AbstractAdItemProcessor<out AdItemData>> ->
            try {
                val forge = forgeClass.newInstance()
                val countDownLatch = CountDownLatch(1)
                val exceptionInMain = Ref.ObjectRef<Throwable?>()
                // 在主线程调用prepare方法
                mainHandler.post(
                    ForgeTask(
                        forge,
                        params,
                        ad,
                        adItem,
                        countDownLatch,
                        ref = exceptionInMain)
                )
                // Waits until ForgeTask counts down in its finally block, which happens whether
                // prepare succeeds or throws. If process were called on the main thread itself,
                // this would wait forever, because the posted task could never run.
                countDownLatch.await()
                // A Throwable caught on the main thread is carried back through the ObjectRef and
                // rethrown here, so it lands in the catch below.
                exceptionInMain.element.let { exception: Throwable? ->
                    if (exception != null)
                        throw exception
                }
                val reform = forge.process(params, ad, adItem)
                when (reform.type) {
                    ReforgeType.HANDLED, ReforgeType.REMOVE -> {
                        AdLogger.create().apply {
                            log("forgeImpl" as Any)
                            log("${forgeClass.simpleName} ${reform.type}")
                            flush()
                        }
                        return reform
                    }
                    else -> {
                    }
                }
            } catch (ex: Throwable) {
                // 处理的时候出现异常，这个广告应该被remove
                AdLogger.create().apply {
                    log("forgeImpl" as Any)
                    log("handed but fail,try to remove")
                    log(ex)
                    flush()
                }
                // Any failure from instantiation, prepare or process is logged and rethrown. This
                // aborts the rest of the chain instead of trying the next processor.
                throw ex
            }
        }
        // Reached only when every processor returned a type other than HANDLED or REMOVE.
        return ReforgeResult(adItem, ReforgeType.IGNORE)
    }


    /**
     * Runs prepare on whichever thread executes it, here the main looper. It reports back through
     * the ref and the latch, and counting down the latch makes the ref write visible to the thread
     * blocked in await.
     */
    private class ForgeTask<T : AdItemData>(
        private val processor: AbstractAdItemProcessor<out T>,
        private val params: AdRequestParams,
        private val ad: Ad,
        private val adItem: AdItem,
        private val latch: CountDownLatch,
        private val ref: Ref.ObjectRef<Throwable?>
    ) : Runnable {
        override fun run() {
            try {
                processor.prepare(params, ad, adItem)
            } catch (ex: Throwable) {
                ref.element = ex
            } finally {
                latch.countDown()
            }
        }
    }


}
