/*
 * Sends download requests to a download worker and relays its callbacks to one status listener.
 * When a download succeeds, it passes the finished file to an install worker and relays that
 * worker's events to one install listener. pendingUrls holds the URLs given to report; only
 * callbacks for those URLs reach the status listener, and only a result for one of them starts an
 * install. Workers exist only after registerListeners runs; report checks for null, so a URL
 * reported before that is tracked but not dispatched.
 */
package ad.download.impl

import ad.download.ui.LogSink
import ad.download.ui.SinkDispatcher
import ad.download.ui.SinkRegistry
import ad.install.api.EventRegistry
import ad.install.api.EventSink
import androidx.annotation.RestrictTo
import cn.callalin.android.sdk.priv.logic.stat.web.download.impl.AdDownloadWorkerImpl
import cn.callalin.android.sdk.priv.logic.stat.web.install.impl.AdInstallWorkerImpl

/**
 * 下载队列调度
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
object DownloadDispatcher : SinkRegistry {

    /**
     * Both workers stay null until ensureWorkers runs inside registerListeners.
     */
    private var downloadWorker: SinkDispatcher? = null
    private var installWorker: EventRegistry? = null

    private var statusListener: LogSink? = null
    private var installListener: EventSink? = null

    /**
     * URLs passed to report, each held at most once, removed on error or result.
     */
    private val pendingUrls = mutableListOf<String>()

    private fun ensureWorkers() {
        if (downloadWorker == null) {
            downloadWorker = AdDownloadWorkerImpl()
        }
        if (installWorker == null) {
            installWorker = AdInstallWorkerImpl()
        }
    }

    /**
     * 注册一个下载及安装回调
     */
    fun registerListeners() {
        ensureWorkers()

        downloadWorker?.setLogSink(object : LogSink {
            override fun logOpen(url: String) {
                // Open and close events leave the URL tracked, so later error or result callbacks
                // still reach the listener.
                if (pendingUrls.contains(url)) statusListener?.logOpen(url)
            }

            override fun logClose(url: String) {
                if (pendingUrls.contains(url)) statusListener?.logClose(url)
            }

            override fun logError(url: String) {
                if (pendingUrls.contains(url)) statusListener?.logError(url)
                // Removal runs even for untracked URLs, where it does nothing.
                pendingUrls.remove(url)
            }

            override fun logResult(url: String, filePath: String) {
                if (pendingUrls.contains(url)) {
                    statusListener?.logResult(url, filePath)
                    // Install starts only for a tracked URL; a repeat result after removal is
                    // neither relayed nor installed.
                    installWorker?.emit(url, filePath)
                }
                pendingUrls.remove(url)
            }
        })

        installWorker?.addLogger(object : EventSink {
            override fun logEventWithValue(url: String, filePath: String) {
                installListener?.logEventWithValue(url, filePath)
            }

            override fun logEvent(packageName: String) {
                installListener?.logEvent(packageName)
            }
        })
    }

    /**
     * The overloads differ only by sink type; each call replaces the earlier listener, and null
     * clears it.
     */
    override fun addEventSink(sink: LogSink?) {
        this.statusListener = sink
    }

    override fun addEventSink(sink: EventSink?) {
        this.installListener = sink
    }

    /**
     * 下载URL
     */
    override fun report(url: String) {
        // 原始URL用以比对
        if (!pendingUrls.contains(url)) {
            // The check keeps a URL from being listed twice, but dispatch still runs on every
            // call.
            pendingUrls.add(url)
        }
        downloadWorker?.dispatch(url)
    }
}
