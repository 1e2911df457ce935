package app.ad.sdk.advert.internal.log

import android.app.Application
import android.os.Handler
import android.os.Looper
import app.lib.shared.sdk.advert.bridge.DownloadRunner
import app.lib.shared.sdk.advert.bridge.FlagProvider
import app.lib.shared.sdk.advert.bridge.HostProvider
import app.lib.shared.sdk.advert.bridge.Logger
import app.lib.shared.sdk.advert.bridge.MainThreadRunner
import app.lib.shared.sdk.advert.bridge.TaskRunner

/**
 * The ad SDK's hold on its host: the providers the host hands in (AdSdk.initHooks), and the log,
 * task, main thread and download calls that go through them. Without a provider a call does the
 * plain thing itself (a log line goes to android.util.Log, a task to a new thread).
 */
object AdLog {
    @JvmField
    val instance: AdLog = this

    private var hostProvider: HostProvider? = null
    private var taskRunner: TaskRunner? = null
    private var logger: Logger? = null
    private var downloadRunner: DownloadRunner? = null
    private var mainThreadRunner: MainThreadRunner? = null
    private var flagProvider: FlagProvider? = null
    private var application: Application? = null

    @JvmStatic
    fun setHostProvider(provider: HostProvider?) {
        hostProvider = provider
    }

    @JvmStatic
    fun setTaskRunner(runner: TaskRunner?) {
        taskRunner = runner
    }

    @JvmStatic
    fun setLogger(logger: Logger?) {
        this.logger = logger
    }

    @JvmStatic
    fun setDownloadRunner(runner: DownloadRunner?) {
        downloadRunner = runner
    }

    @JvmStatic
    fun setMainThreadRunner(runner: MainThreadRunner?) {
        mainThreadRunner = runner
    }

    @JvmStatic
    fun setFlagProvider(provider: FlagProvider?) {
        flagProvider = provider
    }

    @JvmStatic
    fun init(context: Application) {
        application = context
    }

    @JvmStatic
    fun getApplication(): Application {
        return application ?: throw IllegalStateException("AdLog.init was not called")
    }

    /** The ad server's host; empty until the host's provider gives one. */
    @JvmStatic
    fun getHost(): String {
        return hostProvider?.host.orEmpty()
    }

    /** True while the host's flag lets debug output through. */
    @JvmStatic
    val isEnabled: Boolean
        get() = flagProvider?.shouldProceed() ?: false

    fun isDebug(): Boolean {
        return isEnabled
    }

    @JvmStatic
    @JvmOverloads
    fun log(log: String, tag: String? = null, throwable: Throwable? = null, remote: Boolean = false) {
        val l = logger
        if (l != null) {
            l.log(log, tag, throwable, remote)
        } else {
            android.util.Log.i(tag ?: "AdSdk", log, throwable)
        }
    }

    /** Runs the function on the main thread. */
    @JvmStatic
    fun post(function: () -> Unit) {
        val runner = mainThreadRunner
        if (runner != null) {
            runner.runOnMain(function)
        } else {
            Handler(Looper.getMainLooper()).post { function() }
        }
    }

    /** Runs the task off the main thread. */
    @JvmStatic
    fun runTask(task: () -> Unit) {
        val runner = taskRunner
        if (runner != null) {
            runner.runTask(task)
        } else {
            Thread { task() }.start()
        }
    }

    fun execute(task: () -> Unit) {
        runTask(task)
    }

    /** Starts a download through the host, which may first ask the user. */
    @JvmStatic
    fun download(action: () -> Unit) {
        val runner = downloadRunner
        if (runner != null) {
            runner.download(action)
        } else {
            action()
        }
    }
}
