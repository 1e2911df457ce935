/*
 * Holds the ad SDK's process-wide services in one singleton and bridges them to the AdLog layer.
 * On first access, init takes the Application from the host config. Only if that is present does
 * it fill the lateinit services and register the hooks, while plugin is created either way. Each
 * hook class forwards one AdLog callback to one of these services and reads the field when it is
 * called, not when it is registered. If the context was missing, reading any lateinit field throws
 * UninitializedPropertyAccessException.
 */
package app.advert.core

import android.annotation.SuppressLint
import android.app.Application
import androidx.annotation.RestrictTo
import app.ad.sdk.advert.internal.log.AdLog
import app.lib.shared.sdk.advert.bridge.DownloadRunner
import app.lib.shared.sdk.advert.bridge.FlagProvider
import app.lib.shared.sdk.advert.bridge.HostProvider
import app.lib.shared.sdk.advert.bridge.Logger
import app.lib.shared.sdk.advert.bridge.MainThreadRunner
import app.lib.shared.sdk.advert.bridge.TaskRunner
import app.advert.config.AdTimeConfig
import advert.api.AdvertApiClient
import advert.api.BaseAdvertApi
import advert.db.store.AdvertDao
import app.advert.cache.db.AdCacheDb
import ad.download.ui.DownloadConfirmer
import app.ad.image.ImageLoader
import app.lib.shared.sdk.advert.util.Tools
import app.lib.shared.sdk.advert.util.ToolsImpl
import app.lib.shared.sdk.advert.util.debug.DebugHelper
import app.ad.log.AdLogger
import app.ad.executor.AdExecutor
import app.ad.executor.TaskManager
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.priv.data.AdDomainManager
import cn.callalin.android.sdk.priv.data.remote.AdRemoteConfigImpl
import cn.callalin.android.sdk.priv.logic.image.AdImageLoaderImpl
import cn.callalin.android.sdk.priv.util.debug.DebugImpl

/**
 * 广告SDK中转类
 */
@SuppressLint("StaticFieldLeak")
@RestrictTo(RestrictTo.Scope.LIBRARY)
object AdSdk {
    /**
     * Lets Java reach the singleton as a static field, and it is the same object that getInstance
     * returns.
     */
    @JvmField
    val instance: AdSdk = this

    /**
     * Starts true and is only read through isEnabled here, and nothing in this object changes it.
     */
    var enabled: Boolean = true

    /**
     * The JVM getter is renamed so it does not clash with the explicit getContext below, and the
     * same holds for debug, imageLoader and tool.
     */
    @get:JvmName("contextValue")
    lateinit var context: Application
    @JvmStatic
    lateinit var taskManager: TaskManager
    @get:JvmName("debugValue")
    lateinit var debug: DebugHelper
    lateinit var adRemoteConfig: AdTimeConfig
    @get:JvmName("imageLoaderValue")
    lateinit var imageLoader: ImageLoader
    @get:JvmName("toolValue")
    lateinit var tool: Tools
    val plugin: AdvertDao

    /**
     * Runs once, on the first use of AdSdk. The services are assigned before initHooks, because
     * the hooks and AdLog.init need context and the services to be set.
     */
    init {
        if (CallalinConfig.getContext() != null) {
            context = CallalinConfig.getContext()
            taskManager = AdExecutor
            debug = DebugImpl()
            adRemoteConfig = AdRemoteConfigImpl
            imageLoader = AdImageLoaderImpl
            tool = ToolsImpl()
            initHooks()
        }
        // Assigned outside the check because a val must be set on every path.
        plugin = AdCacheDb()
    }

    @JvmStatic
    fun getInstance(): AdSdk {
        return this
    }

    /** The properties' values under the getter names that Java and some Kotlin callers use. */
    @JvmStatic
    fun getContext(): Application = context

    @JvmStatic
    fun getDebug(): DebugHelper = debug

    @JvmStatic
    fun getImageLoader(): ImageLoader = imageLoader

    @JvmStatic
    fun getTool(): Tools = tool

    /** The host app's environment (the network among it), as the loaders ask: the tools. */
    fun getEnvironment(): Tools = tool

    fun isEnabled(): Boolean {
        return enabled
    }

    /** The SDK's settings, from the app's remote config. */
    fun getConfig(): AdTimeConfig {
        return adRemoteConfig
    }

    /**
     * Returns a new client on each call, bound to the given options.
     */
    fun createAdRequest(adOptions: AdOptions): BaseAdvertApi {
        return AdvertApiClient(adOptions)
    }

    /**
     * All providers are set before AdLog.init, so init sees the full set. Calling this before
     * context is assigned throws.
     */
    fun initHooks() {
        AdLog.setHostProvider(HostResolver())
        AdLog.setTaskRunner(TaskRunnerHook())
        AdLog.setLogger(LoggerHook())
        AdLog.setDownloadRunner(DownloadHook())
        AdLog.setMainThreadRunner(MainThreadHook())
        AdLog.setFlagProvider(FlagHook())
        AdLog.init(context)
    }

    private class HostResolver : HostProvider {
        /**
         * Evaluated on each access, so turning debug mode on or off changes the host for later
         * lookups.
         */
        override val host: String?
            get() = if (debug.isDebugEnabled) {
                debug.debugDomain
            } else AdDomainManager.getDomain()
    }

    private class TaskRunnerHook : TaskRunner {
        override fun runTask(task: () -> Unit) {
            // Reads taskManager when the task arrives, not when the hook was registered.
            taskManager.submitTask(task)
        }
    }

    private class LoggerHook : Logger {
        override fun log(log: String, tag: String?, throwable: Throwable?, remote: Boolean) {
            // Maps each argument onto a fresh AdLogger and commits it.
            AdLogger.create().apply {
                tag(tag)
                remote(remote)
                message(log)
                throwable(throwable)
                commit()
            }
        }
    }

    private class DownloadHook : DownloadRunner {
        override fun download(doDownloadAction: () -> Unit) {
            // Hands the action to DownloadConfirmer rather than running it directly.
            DownloadConfirmer.downloadWithNetworkCheck(doDownloadAction)
        }
    }

    private class MainThreadHook : MainThreadRunner {
        override fun runOnMain(function: () -> Unit) {
            tool.runOnMain(function)
        }
    }

    private class FlagHook : FlagProvider {
        override fun shouldProceed(): Boolean {
            // True when either the runtime debug switch or the config debug flag is on.
            return debug.isDebugEnabled || debug.isConfigDebug
        }
    }
}
