/*
 * Tracks ad APK downloads started from an ad web page and reports their download and install
 * milestones. onWebOpen fills in default collaborators, schedules a background cleanup pass and
 * attaches a log sink and an event sink to the download dispatcher; onWebClose passes null for
 * both. Each sink callback looks up a record kept as a JSON list in SharedPreferences, first by
 * URL and later by package name, writes a log line and, for download start, download finish,
 * install start and install finish, posts a track report on the task manager. Every write to the
 * record list happens while holding this instance's lock.
 */
package cn.callalin.android.sdk.priv.logic.stat.web.download

import android.content.SharedPreferences
import android.graphics.Bitmap
import android.webkit.WebView

import androidx.annotation.RestrictTo

import app.advert.core.AdSdk
import app.core.util.CollectionUtils
import app.core.util.StringUtils
import ad.download.impl.ApkPackageResolver
import ad.download.impl.DownloadDispatcher
import ad.download.ui.LogSink
import ad.download.ui.PackageNameResolver
import ad.download.ui.SinkRegistry
import ad.install.api.EventSink
import lib.android.sdk.advert.internal.logic.stat.track.report.TrackReporter
import lib.android.sdk.advert.internal.logic.stat.track.report.TrackReporterImpl
import app.advert.util.ActivityUtils
import app.ad.util.JsonUtils
import app.ad.log.AdLogger
import sdk.stat.web.WebStatCallback

import cn.callalin.android.sdk.priv.logic.stat.event.AdEvent
import cn.callalin.android.sdk.priv.logic.stat.track.base.OsTrackType
import cn.callalin.android.sdk.priv.logic.stat.web.AdWebParams

import com.alibaba.fastjson.JSON

@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdDownloadStatistic : WebStatCallback {

    private val prefs: SharedPreferences = AdSdk.tool.getSharedPreferences("__a_d_d_l__)")
    private val listKey = "_dl_json_list_"
    /**
     * Stays null until ensureDefaults runs in onWebOpen, so onWebClose before any open does
     * nothing.
     */
    private var downloadListener: SinkRegistry? = null
    /**
     * Assigned a TrackReporterImpl on the first open if still null; doSubmit skips reporting while
     * it is null.
     */
    var trackReporter: TrackReporter? = null
        private set
    var packageParser: PackageNameResolver? = null
        private set
    private var submitting: Boolean = false

    /**
     * Page load, start, finish and error events are ignored; only open and close drive download
     * tracking.
     */
    override fun onResourceLoad(
        adWebParams: AdWebParams,
        url: String,
        mediaType: String?,
        mediaSubType: String?,
        encoding: String?,
        contentLength: Long
    ) {

    }

    override fun onPageStarted(
        adWebParams: AdWebParams,
        view: WebView,
        url: String,
        favicon: Bitmap?
    ) {

    }

    override fun onPageFinished(adWebParams: AdWebParams, view: WebView, url: String) {

    }

    override fun onWebError(
        adWebParams: AdWebParams,
        view: WebView,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {

    }

    override fun onWebClose(adWebParams: AdWebParams) {

        downloadListener?.setEventSink(null)
        downloadListener?.setLogSink(null)
    }

    override fun onWebOpen(adWebParams: AdWebParams) {
        // Must run before the sinks are attached, since downloadListener is null until then and
        // the safe calls below would skip registration.
        ensureDefaults()
        // submitLast returns a lambda, so the cleanup and local install check run on the task
        // manager rather than here.
        AdSdk.taskManager.execute(submitLast())

        val logSink = object : LogSink {
            override fun logOpen(url: String) {

                // The record is stored first so that onDownloadStart's findByUrl lookup finds it;
                // without it the start would be neither logged nor reported.
                addDownload(url, adWebParams)
                onDownloadStart(url)
            }

            override fun logClose(url: String) {

                onDownloadPause(url)
            }

            override fun logError(url: String) {

                onDownloadFail(url)
            }

            override fun logResult(url: String, filePath: String) {

                onDownloadSuccess(url, filePath)
            }
        }
        val eventSink = object : EventSink {
            override fun logEvent(packageName: String) {

                onInstallFinish(packageName)
            }

            // Receives a URL and an APK file path and starts install handling, which resolves the
            // package name in the background.
            override fun logEventWithValue(url: String, filePath: String) {

                submitInstallStart(url, filePath)
            }
        }
        downloadListener?.setEventSink(eventSink)
        downloadListener?.setLogSink(logSink)
    }

    /**
     * Fills only fields that are still null, so repeated opens reuse the same instances.
     */
    private fun ensureDefaults() {
        if (downloadListener == null) {
            downloadListener = DownloadDispatcher
        }
        if (trackReporter == null) {
            trackReporter = TrackReporterImpl()
        }
        if (packageParser == null) {
            packageParser = ApkPackageResolver()
        }
    }

    private fun loadDownloadInfos(): MutableList<AdDownloadInfo> {
        return try {
            // A null or empty parse result falls back to a new mutable list, and so does any parse
            // exception, so callers always get a writable list.
            JSON.parseArray(prefs.getString(listKey, null), AdDownloadInfo::class.java).takeIf {
                !CollectionUtils.isEmpty(it)
            } ?: mutableListOf()
        } catch (ex: Exception) {
            ex.printStackTrace()
            mutableListOf()
        }
    }

    private fun saveDownloadInfos(items: MutableList<AdDownloadInfo>) {
        // An empty list clears the stored value by writing null instead of an empty JSON array;
        // apply writes asynchronously.
        prefs.edit().putString(listKey, if (CollectionUtils.isEmpty(items)) null else JsonUtils.toJson(items)).apply()
    }

    private fun addDownload(url: String?, params: AdWebParams?) {
        // A null params returns before any record is built, so every stored record has
        // adWebParams; url may still be null.
        val info = AdDownloadInfo(url = url, adWebParams = params ?: return)
        addDownloadInfo(info)
    }

    private fun addDownloadInfo(info: AdDownloadInfo?) {
        if (info == null) {
            return
        }
        synchronized(this) {
            loadDownloadInfos().also { items ->
                if (!items.contains(info)) {
                    items.add(info)
                }
                saveDownloadInfos(items)
            }
        }
    }

    /**
     * 下载开始
     */
    private fun onDownloadStart(url: String?) {
        // Returns early when no record exists for the url, so events for downloads never added
        // here are dropped.
        val info = findByUrl(url) ?: return
        val msg = "Apk download start:" + url
        logTrack(info, msg)
        doSubmit(info, OsTrackType.downloadStart)
    }

    /**
     * 下载暂停
     */
    private fun onDownloadPause(url: String?) {
        // Pause, like failure, is only logged, with no track report.
        val info = findByUrl(url) ?: return
        val msg = "Apk download pause:" + url
        logTrack(info, msg)
    }

    /**
     * 下载成功
     */
    private fun onDownloadSuccess(url: String, filePath: String) {

        val info = findByUrl(url) ?: return
        val msg = "Apk download success,file:" + filePath + ",url:" + url
        logTrack(info, msg)
        doSubmit(info, OsTrackType.downloadFinish)
    }

    /**
     * 下载失败
     */
    private fun onDownloadFail(url: String?) {
        val info = findByUrl(url) ?: return
        val msg = "Apk download fail:" + url
        logTrack(info, msg)
    }

    /**
     * 安装开始 -- > 解析包名
     */
    private fun submitInstallStart(url: String, filePath: String) {
        // This record is loaded before updatePackageInfo runs, so its packageInfo stays unset;
        // doSubmit only needs its adWebParams.
        val downloadInfo = findByUrl(url) ?: return
        logTrack(downloadInfo, "Installing apk...")
        AdSdk.taskManager.execute {
            try {
                // A null parser or a null result both take the failure branch, since the safe call
                // yields null.
                val packageName = packageParser?.resolvePackageName(filePath)
                if (packageName == null) {
                    logTrack(downloadInfo, "Fail to get package info :" + url)
                    AdEvent.logEventName("解析包失败")
                } else {
                    AdEvent.logEventName("解析包成功")
                    // Storing the package name and timestamp lets onInstallFinish find this record
                    // by package and lets submitLast expire it by age.
                    updatePackageInfo(url, packageName)
                    logTrack(downloadInfo, "Get packageName：" + packageName)
                    doSubmit(downloadInfo, OsTrackType.installStart)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 安装结束
     */
    private fun onInstallFinish(packageName: String?) {
        AdEvent.logEventName("下载-提交安装成功")
        // The event name is logged before this check, so it is recorded even for an empty package
        // name.
        if (StringUtils.isEmpty(packageName)) {
            return
        }
        // Only records whose package was resolved in submitInstallStart can match here.
        val info = findByPackageInfo(packageName) ?: return
        val msg = "Installing apk:" + packageName
        logTrack(info, msg)
        doSubmit(info, OsTrackType.installFinish)
        val url = info.url
        if (StringUtils.isNotEmpty(url)) {
            // Removing the record after the installFinish report stops a later package event or
            // submitLast pass from reporting the same install again.
            removeByUrl(url)
            logTrack(info, "apk res clear suc.")
        }
    }

    @Synchronized
    private fun updatePackageInfo(url: String, packageName: String) {
        loadDownloadInfos().also { items ->
            for (info in items) {
                if (info.url == url) {
                    info.packageInfo = packageName
                    info.downloadedTime = System.currentTimeMillis()
                    break
                }
            }
            saveDownloadInfos(items)
        }
    }

    @Synchronized
    private fun removeByUrl(url: String?) {
        loadDownloadInfos().also { items ->
            for (info in items) {
                if (info.url == url) {
                    // Removing inside the for-each is followed at once by break, so the iterator
                    // never advances over the changed list.
                    items.remove(info)
                    break
                }
            }
            saveDownloadInfos(items)
        }
    }

    private fun findByUrl(url: String?): AdDownloadInfo? {
        // Each call parses the whole stored list without taking the lock, so it sees whatever was
        // last saved.
        for (info in loadDownloadInfos()) {
            if (info.url == url) {
                return info
            }
        }
        return null
    }

    private fun findByPackageInfo(packageInfo: String?): AdDownloadInfo? {
        for (info in loadDownloadInfos()) {
            // Records with no resolved package are skipped, so a null argument cannot match a
            // record whose package is also null.
            if (StringUtils.isEmpty(info.packageInfo)) {
                continue
            }
            if (info.packageInfo == packageInfo) {
                return info
            }
        }
        return null
    }

    //提交上报信息
    private fun doSubmit(downloadInfo: AdDownloadInfo?, type: OsTrackType) {
        // Nothing is reported for a missing record or missing adWebParams; the report itself runs
        // on the task manager with the params' outsides.
        downloadInfo ?: return
        downloadInfo.adWebParams ?: return
        AdSdk.taskManager.execute {
            trackReporter?.report(type, downloadInfo.adWebParams?.outsides)
        }
    }

    //清理无包名或过期的记录，并对已安装的应用补交安装成功
    private fun submitLast(): () -> Unit = { synchronized(this@AdDownloadStatistic) {
        // Expiry window in seconds from remote config; zero or a negative value falls back to the
        // default.
        var delay = AdSdk.adRemoteConfig.downloadExpireSeconds()
        if (delay <= 0L) delay = AdSdk.adRemoteConfig.defaultDownloadExpireSeconds()

        val downloadInfos = loadDownloadInfos()
        try {
            val it = downloadInfos.iterator()
            while (it.hasNext()) {
                val info = it.next()
                // Records without a package never reached install start and are dropped.
                if (StringUtils.isEmpty(info.packageInfo)) {
                    it.remove()
                    continue
                }
                // Example: with delay 3600, a package stored 7,200,000 ms ago gives 7200 > 3600
                // and is removed; one stored 1,800,000 ms ago gives 1800 and stays.
                if ((System.currentTimeMillis() - info.downloadedTime) / 1000 > delay) {
                    it.remove()
                }
            }

            // Remaining records whose package is now installed get an install-finish report even
            // though no install event arrived.
            val packageInfoList = ActivityUtils.getInstalledPackages()
            if (CollectionUtils.isNotEmpty(packageInfoList)) {
                val installIterator = downloadInfos.iterator()
                while (installIterator.hasNext()) {
                    val info = installIterator.next()
                    for (packageInfo in packageInfoList!!) {
                        if (info.packageInfo == packageInfo.packageName) {
                            // onInstallFinish reports and removes the record from storage; the
                            // record is also removed from this in-memory list so the final save
                            // does not bring it back.
                            this@AdDownloadStatistic.onInstallFinish(info.packageInfo)
                            AdLogger().let { l ->
                                l.message("Install success(local check)！")
                                l.markSuccess()
                                l.markImportant()
                                l.print()
                            }
                            AdEvent.logEventName("本地-提交安装成功")
                            installIterator.remove()
                            break
                        }
                    }
                }
            }
        } finally {
            // The finally block saves the pruned list even if the install check throws, replacing
            // the stored list with this pass's result.
            submitting = false
            saveDownloadInfos(downloadInfos)
        }
    } }

    private fun logTrack(info: AdDownloadInfo?, msg: String?) {
        // Logs nothing for a missing record, a record without adWebParams, or an empty message.
        if (info?.adWebParams == null || StringUtils.isEmpty(msg)) {
            return
        }
        val spaceId = info.adWebParams?.spaceId
        val adItemId = info.adWebParams?.adItemId
        AdLogger().let {
            it.tag("download")
            it.message(msg)
            it.spaceId(spaceId?.toInt())
            it.adItemId(adItemId?.toInt())
            it.print()
        }
    }
}
