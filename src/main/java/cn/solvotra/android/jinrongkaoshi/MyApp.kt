/*
 * Sets up the app's libraries and modules at process start through the ArchApp hooks, and only
 * attachBaseContext and onInit do any work. onInit runs most of the setup in a fixed sequence on
 * the thread that calls it. It passes one batch (Saturn's later init, push, deferred startup) to
 * CallalinConfig.execute as a Runnable. It then registers the default pull-to-refresh header and
 * footer factories for both SmartRefreshLayout packages. The four nested objects are those
 * factories, and each one builds a new Classics header or footer for the context the layout gives
 * it.
 */
package cn.solvotra.android.jinrongkaoshi

import android.content.Context
import app.answer.AnswerBootstrap
import app.answer.DebugInfoProvider
import app.answer.UserDataSyncManager
import app.home.TikuUpdateManager
import app.core.CoreRouteRegistry
import app.core.Dispatcher
import app.core.http.HttpClient
import app.exam.bootstrap.DataProviderRegistrar
import app.exam.bootstrap.UrlConfig
import app.feedback.FeedbackManager
import app.message.MessageCenter
import push.PushManager
import app.manager.SaturnManager
import app.news.db.DeepLinkRouter
import app.saturn.config.ChannelConfig
import app.startup.StartupInitializer
import cn.solvotra.android.jinrongkaoshi.R
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.saturn.sdk.config.SaturnConfig
import cn.callalin.android.share.refactor.ShareManager
import cn.selnotia.app.android.arch.ArchApp
import com.baidu.mapapi.SDKInitializer
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.noober.background.BLAutoInjectController
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.tencent.bugly.crashreport.CrashReport
import java.io.InputStream

class MyApp : ArchApp() {
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // This runs in attachBaseContext, the earliest hook shown, so the flag is set before
        // onInit or any screen runs.
        BLAutoInjectController.setEnableAutoInject(false)
    }

    /**
     * Nothing is set up before onInit.
     */
    override fun onPreInit() {}

    /**
     * Returns no tag, so the base class gets null.
     */
    override fun getAppTag(): String? {
        return null
    }

    override fun onInit() {
        // Pictures are fetched through the app's HTTP client, so that the stand-ins' setting reaches them too.
        Glide.get(this).registry.replace(
            GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(HttpClient.getDefault().client)
        )
        // The message centre starts before the runCatching block, so a Baidu map or share failure
        // cannot stop it.
        MessageCenter.init()
        // Any exception from the map SDK or ShareManager is caught and dropped, and setup goes on
        // with the next step. If the map SDK throws, ShareManager is not initialised, and neither
        // is retried.
        runCatching {
            SDKInitializer.initialize(this) // 初始化百度地图SDK
            ShareManager.getInstance()
                .initialize(this)
        }
        // init must take the application context before setApplication tags feedback with the
        // product_category string.
        FeedbackManager.getInstance().init(applicationContext)
        FeedbackManager.getInstance().setApplication(resources.getString(R.string.product_category))
        // This is the first of two startup stages; the second stage, initDeferred, runs inside the
        // Runnable below.
        StartupInitializer.init(this)
        // init2 builds Saturn with the default channel config now, and initLater finishes it in
        // the Runnable below.
        SaturnManager.getInstance().init2(
            this,
            SaturnConfig.Builder().setChannelConfig(ChannelConfig.buildDefault()).build()
        )
        // The news part's start (its database, comments, ads and bootstrap) and its links' routes.
        DeepLinkRouter.initAll(this)
        DeepLinkRouter.initForegroundComponents(this)
        // Bugly crash reporting starts only here, so a crash in any earlier step is not reported
        // through it.
        CrashReport.initCrashReport(this)
        AnswerBootstrap.init()
        UrlConfig.init()
        DataProviderRegistrar.registerDataProviders()
        CoreRouteRegistry.registerRoutes(this)
        UserDataSyncManager.init(this)
        // This work runs whenever CallalinConfig's executor runs the Runnable, and no step later
        // in onInit waits for it.
        CallalinConfig.execute(Runnable {
            SaturnManager.getInstance().initLater(this)
            PushManager.getInstance(this).init()
            PushManager.getInstance(this).updateSettings(true, true, true, true, 0, 0, 23, 59)
            StartupInitializer.initDeferred(this)
        })
        // These two calls set the defaults for the older com.scwang.smartrefresh package.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(ClassicsHeaderCreator)
        SmartRefreshLayout.setDefaultRefreshFooterCreater(ClassicsFooterCreator)
        // This package needs its own defaults, because the setters above do not reach its layouts.
        com.scwang.smart.refresh.layout.SmartRefreshLayout.setDefaultRefreshHeaderCreator(
            SmartClassicsHeaderCreator
        )
        com.scwang.smart.refresh.layout.SmartRefreshLayout.setDefaultRefreshFooterCreator(
            SmartClassicsFooterCreator
        )

        TikuUpdateManager.instance.syncLabelVersions()

        Dispatcher.getInstance().addListener(DebugInfoProvider(this))
    }

    override fun onPostInit() {}

    /**
     * Each call makes a new ClassicsHeader for the given context; the layout argument is not used.
     */
    object ClassicsHeaderCreator : DefaultRefreshHeaderCreator {
        override fun createRefreshHeader(context: Context, layout: RefreshLayout): ClassicsHeader {
            return ClassicsHeader(context)
        }
    }

    /**
     * Each call makes a new ClassicsFooter for the given context.
     */
    object ClassicsFooterCreator : DefaultRefreshFooterCreator {
        override fun createRefreshFooter(context: Context, layout: RefreshLayout): ClassicsFooter {
            return ClassicsFooter(context)
        }
    }

    /**
     * This is the same factory for the newer package's RefreshLayout.
     */
    object SmartClassicsHeaderCreator : com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator {
        override fun createRefreshHeader(
            context: Context,
            layout: com.scwang.smart.refresh.layout.api.RefreshLayout
        ): com.scwang.smart.refresh.header.ClassicsHeader {
            return com.scwang.smart.refresh.header.ClassicsHeader(context)
        }
    }

    /**
     * This is the footer factory for the newer package.
     */
    object SmartClassicsFooterCreator : com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator {
        override fun createRefreshFooter(
            context: Context,
            layout: com.scwang.smart.refresh.layout.api.RefreshLayout
        ): com.scwang.smart.refresh.footer.ClassicsFooter {
            return com.scwang.smart.refresh.footer.ClassicsFooter(context)
        }
    }
}
