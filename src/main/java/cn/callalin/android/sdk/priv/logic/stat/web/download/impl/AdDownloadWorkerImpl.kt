/*
 * Queues URL downloads on the DownloadManager singleton and turns its status-change callbacks into
 * calls on one LogSink. Each status change is matched against fixed status codes. On a match, the
 * download entity is looked up by id, and the first result's URL is passed to the sink; for status
 * 32 its store path is passed too. The sink is set through setLogSink. Until then every
 * notification is dropped. Progress and added callbacks are ignored.
 */
package cn.callalin.android.sdk.priv.logic.stat.web.download.impl

import androidx.annotation.RestrictTo

import base.shared.lib.download.callback.AnswerBinder
import app.common.callback.Callback

import ad.download.ui.LogSink
import ad.download.ui.SinkDispatcher

import cn.callalin.android.download.DownloadEntity
import cn.callalin.android.download.DownloadProgress
import cn.callalin.android.download.DownloadStatusChange
import cn.callalin.android.download.client.DownloadManager

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class AdDownloadWorkerImpl : AnswerBinder, SinkDispatcher {

    /**
     * Holds one sink at a time, so a later setLogSink replaces the earlier one. It is null until
     * set, and each notify method then does nothing.
     */
    private var downloadListener: LogSink? = null

    init {
        // Registration happens on construction. Nothing here filters the reported changes down to
        // downloads this instance enqueued.
        DownloadManager.getInstance().addDownloadListener(this)
    }

    override fun dispatch(url: String) {
        val request = DownloadManager.Request(url)
        request.setTitle("程序")
        request.setShowNotification(true)
        // Results of this request come back through onDownloadStatusChange, via the listener
        // registered in init.
        DownloadManager.getInstance().enqueue(request, null)
    }

    override fun setLogSink(adDownloadListener: LogSink) {
        this.downloadListener = adDownloadListener
    }

    /**
     * The checks are separate ifs, but each tests a different newStatus value, so at most one
     * branch runs per change. For example, newStatus 16 runs only the failed branch. A null change
     * or a null id triggers nothing.
     */
    override fun onDownloadStatusChange(statusChange: DownloadStatusChange?) {
        if (isCompletedChange(statusChange)) {
            queryEntity(statusChange?.id) { notifyCompleted(it.url) }
        }
        if (isFailedStatus(statusChange?.newStatus)) {
            queryEntity(statusChange?.id) { notifyFailed(it.url) }
        }
        if (isStartedStatus(statusChange?.newStatus)) {
            queryEntity(statusChange?.id) { notifyDownloaded(it.url, it.storePath) }
        }
        if (isStoppedChange(statusChange)) {
            queryEntity(statusChange?.id) { notifyStopped(it.url) }
        }
    }

    override fun onDownloadAdded(id: Long) {
    }

    override fun onDownloadProgressChange(progresses: MutableList<DownloadProgress>?) {
    }

    private fun isCompletedChange(statusChange: DownloadStatusChange?): Boolean {
        return statusChange != null
                && statusChange.newStatus == 8
    }

    private fun isFailedStatus(dbStatus: Int?): Boolean {
        return dbStatus != null
                && dbStatus == 16
    }

    private fun isStartedStatus(dbStatus: Int?): Boolean {
        return dbStatus != null
                && dbStatus == 32
    }

    /**
     * True for any of the codes 64, 128, 256 or 512. Because && binds tighter than ||, each
     * alternative carries its own null check.
     */
    private fun isStoppedChange(statusChange: DownloadStatusChange?): Boolean {
        return statusChange != null
                && statusChange.newStatus == 64
                || statusChange != null
                && statusChange.newStatus == 128
                || statusChange != null
                && statusChange.newStatus == 256
                || statusChange != null
                && statusChange.newStatus == 512
    }


    /**
     * downloadPath is the entity's storePath, reported only for status 32.
     */
    private fun notifyDownloaded(downloadKey: String, downloadPath: String) {
        downloadListener?.logResult(downloadKey, downloadPath)
    }

    private fun notifyCompleted(downloadKey: String) {
        downloadListener?.logOpen(downloadKey)
    }

    private fun notifyFailed(downloadKey: String) {
        downloadListener?.logClose(downloadKey)
    }

    private fun notifyStopped(downloadKey: String) {
        downloadListener?.logError(downloadKey)
    }

    /**
     * A null id returns before any query, so the callback never runs.
     */
    private fun queryEntity(id: Long?, callback: (DownloadEntity) -> Unit) {
        id ?: return
        val query = DownloadManager.Query()
        query.filterById(id)
        DownloadManager.getInstance().queryDownloads(query, FirstEntityCallback { callback.invoke(it) })
    }

    /**
     * Adapts the manager's list callback to a single-entity lambda. Only the first element is
     * used, and extra matches are ignored. A null or empty list drops the event silently.
     */
    private class FirstEntityCallback<T>(private val callback: (t: T) -> Unit) : Callback<List<T>> {

        override fun onResult(list: List<T>?) {
            if (list.isNullOrEmpty()) {
                return
            }
            callback.invoke(list.first())
        }
    }
}
