/*
 * Implements the SDK's debug switches and debug log pipeline, keeping every setting in private
 * SharedPreferences. The master flag is stored encoded. Many getters, and the blacklist and oid
 * lookups, return fixed defaults unless that flag decodes to "true". writeLog logs each record and
 * queues it, and a background thread started by syncLogThread takes records from the queue and
 * inserts them into the log database. Construction registers a load listener and syncs that
 * thread, and setDebugEnabled resyncs it whenever the flag changes.
 */
package cn.callalin.android.sdk.priv.util.debug

import android.content.Context

import androidx.annotation.RestrictTo

import app.advert.view.AdMarker
import app.ad.event.DefaultInstance
import app.ad.event.LoadCallback
import app.ad.event.addSubThreadAdLoadListener
import app.advert.core.AdSdk
import app.core.utils.Logger
import app.core.util.StringUtils
import app.core.util.ToastUtils
import advert.data.params.AdRequestParams
import advert.load.BuildModel

import app.lib.android.advert.impl.utils.AdvertDataCodec
import app.ad.util.JsonUtils
import app.lib.shared.sdk.advert.util.debug.DebugHelper
import cn.callalin.android.sdk.priv.util.debug.db.AdLogDao
import app.ad.log.AdLogger

import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.priv.item.dialog.AdDialogManager
import cn.callalin.android.sdk.priv.util.debug.activity.AdLogGroupActivity
import cn.callalin.android.sdk.priv.util.debug.data.AdLogType
import cn.callalin.android.sdk.priv.util.debug.data.StartUpMode
import cn.callalin.android.sdk.priv.util.debug.db.AdLogEntity

import java.util.ArrayList
import java.util.concurrent.ArrayBlockingQueue

@RestrictTo(RestrictTo.Scope.LIBRARY)
class DebugImpl internal constructor() : DebugHelper {
    /**
     * Writer thread for queued records; it is set and cleared only inside syncLogThread while
     * holding this object's lock.
     */
    private var logThread: Thread? = null
    /**
     * Holds the debug switches; the master flag under "_dbe_" is stored encoded, the others as
     * plain values.
     */
    private val flagPrefs = AdSdk.context.getSharedPreferences("__sbd_flg_", Context.MODE_PRIVATE)
    /**
     * Blacklisted ad ids are stored as string keys mapped to true; unblacking removes the key
     * rather than storing false.
     */
    private val blackedPrefs = AdSdk.context.getSharedPreferences("__blacked_flg_", Context.MODE_PRIVATE)
    /**
     * Oid remaps keyed by "OID:" plus the oid; getOidMap exposes these raw keys.
     */
    private val oidPrefs = AdSdk.context.getSharedPreferences("__dbd_rplms__", Context.MODE_PRIVATE)
    /**
     * Bounded at 1000 records; writeLog uses offer, so when the queue is full new records are
     * dropped instead of blocking the caller.
     */
    private val logQueue = ArrayBlockingQueue<LogRecord>(1000)

    override fun isDebugEnabled(): Boolean {
        // A missing or empty value means debug is off.
        val debugEnabled = flagPrefs.getString("_dbe_", null)
        if (StringUtils.isEmpty(debugEnabled)) {
            return false
        }

        var isDebugEnable = false
        try {
            // A decode failure is logged and leaves debug off.
            isDebugEnable = AdvertDataCodec.decode(debugEnabled) == "true"
        } catch (throwable: Exception) {
            val logger = AdLogger()
            logger.log(throwable)
            logger.print()
        }

        return isDebugEnable
    }

    override fun setDebugEnabled(enable: Boolean) {
        // The thread is resynced right after saving, so it starts or stops with the new value;
        // disabling also clears the stored logs.
        flagPrefs.edit().putString("_dbe_", AdvertDataCodec.encode(enable.toString())).apply()
        syncLogThread()
        if (!enable) {
            AdSdk.debug.clearLogsAsync()
        }
    }

    override fun setDebugDomain(domain: String) {
        flagPrefs.edit().putString("__ddm__", domain).apply()
    }

    override fun getDebugDomain(): String? {
        var domain: String? = null
        // Outside debug mode this returns null even if a domain was saved.
        if (AdSdk.debug.isDebugEnabled()) {
            domain = flagPrefs.getString("__ddm__", null)
        }
        return domain
    }

    override fun isSpaceCheckEnabled(): Boolean {
        // Outside debug mode the space check is always on.
        if (isDebugEnabled()) {
            return flagPrefs.getBoolean("__spac__", true)
        }
        return true
    }

    override fun setSpaceCheckEnabled(enable: Boolean) {
        flagPrefs.edit().putBoolean("__spac__", enable).apply()
    }

    override fun setTestDbEnabled(enable: Boolean) {
        flagPrefs.edit().putBoolean("__tstdb__", enable).apply()
    }

    override fun isTestDbEnabled(): Boolean {
        return flagPrefs.getBoolean("__tstdb__", false)
    }

    override fun setTleEnabled(enable: Boolean) {
        flagPrefs.edit().putBoolean("__tle__", enable).apply()
    }

    override fun isTleEnabled(): Boolean {
        return flagPrefs.getBoolean("__tle__", false)
    }

    override fun isLogEnabled(): Boolean {
        return flagPrefs.getBoolean("__log__", false)
    }

    override fun setLogEnabled(enable: Boolean) {
        flagPrefs.edit().putBoolean("__log__", enable).apply()
    }

    override fun isToastEnabled(): Boolean {
        return flagPrefs.getBoolean("__toast__", false)
    }

    override fun setToastEnabled(enable: Boolean) {
        flagPrefs.edit().putBoolean("__toast__", enable).apply()
    }

    override fun isStartUpAutoClose(): Boolean {
        return flagPrefs.getBoolean("__suac__", false)
    }

    override fun setStartUpAutoClose(enable: Boolean) {
        flagPrefs.edit().putBoolean("__suac__", enable).apply()
    }

    override fun setStartUpMode(mode: StartUpMode?) {
        // A null mode is saved as AUTO.
        flagPrefs.edit().putString("__ssm__", if (mode != null) mode.name else StartUpMode.AUTO.name).apply()
    }

    override fun getStartUpMode(): StartUpMode {
        if (!isDebugEnabled()) {
            return StartUpMode.AUTO
        }
        try {
            // An unknown stored name makes valueOf throw, which falls back to AUTO.
            val name = flagPrefs.getString("__ssm__", StartUpMode.AUTO.name)
            return StartUpMode.valueOf(name!!)
        } catch (e: Exception) {
            return StartUpMode.AUTO
        }

    }

    override fun setIgnoreCacheEnabled(enable: Boolean) {
        flagPrefs.edit().putBoolean("__dabIc__", enable).apply()
    }

    override fun isIgnoreCacheEnabled(): Boolean {
        if (isDebugEnabled()) {
            return flagPrefs.getBoolean("__dabIc__", false)
        }
        return false
    }

    override fun setClearBlacklistEnabled(enable: Boolean) {
        flagPrefs.edit().putBoolean("__cbl__", enable).apply()
    }

    override fun isClearBlacklistEnabled(): Boolean {
        return isDebugEnabled() && flagPrefs.getBoolean("__cbl__", false)
    }

    override fun setBlacked(adId: Long, black: Boolean) {
        // Outside debug mode the call changes nothing.
        if (!isDebugEnabled()) {
            return
        }
        if (black) {
            blackedPrefs.edit().putBoolean(adId.toString(), black).apply()
        } else {
            blackedPrefs.edit().remove(adId.toString()).apply()
        }
    }

    override fun isBlackedAd(adId: Long): Boolean {
        // Requires both the stored debug flag and the config debug flag; otherwise no ad counts as
        // blacklisted.
        return if (!isDebugEnabled() || !isConfigDebug()) false else blackedPrefs.getBoolean(adId.toString(), false)
    }

    override fun setOidMapping(oid: Long, mappedOid: Long): Boolean {
        // Non-positive oids are rejected, and a non-positive mappedOid deletes the entry; for
        // example, setOidMapping(12, 0) removes "OID:12" and returns true.
        if (oid <= 0) {
            return false
        }
        if (mappedOid <= 0) {
            oidPrefs.edit().remove("OID:" + oid).apply()
        } else {
            oidPrefs.edit().putLong("OID:" + oid, mappedOid).apply()
        }
        return true
    }

    override fun removeOidEntry(oid: String): Boolean {
        if (StringUtils.isEmpty(oid)) {
            return false
        }
        // The key is used as given, so callers pass the full stored key from getOidMap, such as
        // "OID:12", not the bare oid.
        oidPrefs.edit().remove(oid).apply()
        return true
    }

    override fun getOidMap(): Map<String, Long>? {
        return getAllOidsMap()
    }

    override fun getMappedOid(oid: Long): Long {
        if (!isDebugEnabled()) {
            return oid
        }
        var mappedOid: Long
        try {
            // The default is the oid itself, and a stored non-positive value also falls back to
            // it; for example, with "OID:12" mapped to 34, getMappedOid(12) returns 34, while
            // getMappedOid(5) with no entry returns 5.
            mappedOid = oidPrefs.getLong("OID:" + oid, oid)
            if (mappedOid <= 0) {
                mappedOid = oid
            }
        } catch (throwable: Exception) {
            // Older entries may have been stored as int
            mappedOid = oidPrefs.getInt("OID:" + oid, oid.toInt()).toLong()
        }

        return mappedOid
    }

    override fun isDebugActive(): Boolean {
        return isDebugEnabled() && isConfigDebug()
    }

    override fun recordLog(spaceId: Long, adItemId: Long, detail: String?, type: AdLogType, ad: Ad?) {
        writeLog(spaceId, adItemId, detail, ad, type)
    }

    override fun isConfigDebug(): Boolean {
        return CallalinConfig.isDebug()
    }

    override fun getBlackedIds(): List<Long> {
        // Each key was written by setBlacked from a Long id, so it parses back to that id.
        val ids = blackedPrefs.all.keys
        val result = ArrayList<Long>(ids.size)
        for (id in ids) {
            result.add(id.toLong())
        }
        return result
    }

    override fun printLog(text: String) {
        // The toast is shown only when the toast switch is on and the text is non-empty.
        if (!AdSdk.debug.isToastEnabled()) {
            return
        }
        if (StringUtils.isEmpty(text)) {
            return
        }
        ToastUtils.show(text)
    }

    override fun openLogGroup(groupId: Long) {
        AdLogGroupActivity.open(groupId)
    }

    // Stack of the current call, without the logger, this class and thread/VM frames
    private fun getStackTraceString(): String {
        val sb = StringBuilder()
        val t = Thread.currentThread()
        val ste = t.stackTrace
        if (ste != null) {
            val elements = ArrayList<StackTraceElement>()
            // The frames of the logger, this class, VMStack and Thread.getStackTrace are skipped;
            // the remaining frames keep their order, innermost caller first.
            for (element in ste) {
                if (element.className != AdLogger::class.java.name &&
                        element.className != DebugImpl::class.java.name &&
                        element.className != "dalvik.system.VMStack" &&
                        element.className != "java.lang.Thread") {
                    elements.add(element)
                }
            }
            for (s in elements) {
                sb.append(s.className + "." + s.methodName + "(" + s.lineNumber + ")")
                // Each frame is followed by a carriage return and a tab.
                sb.append("\r\t")
            }
        }
        return sb.toString()
    }

    private fun writeLog(spaceId: Long, adItemId: Long, detail: String?, ad: Ad?, type: AdLogType) {
        // Nothing is printed or queued outside debug mode or when detail is empty.
        if (!AdSdk.debug.isDebugEnabled()) {
            return
        }
        if (StringUtils.isEmpty(detail)) {
            return
        }
        // ERROR records go to Logger.error, and every other type goes to Logger.info.
        if (type == AdLogType.ERROR) {
            Logger.error("[adId:$spaceId,$adItemId]", detail)
        } else {
            Logger.info("[adId:$spaceId,$adItemId]", detail)
        }
        // The stack is captured here on the caller's thread, before the record is handed to the
        // writer thread.
        logQueue.offer(LogRecord(spaceId, adItemId, detail!!, getStackTraceString(), ad, type))
    }

    override fun clearLogsAsync() {
        // The database clear is handed to AdSdk.taskManager, and any failure is only printed.
        AdSdk.taskManager.execute {
            try {
                AdLogDao.clear()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun clearAllCacheAsync() {
        // Outside debug mode nothing is cleared; otherwise all four steps run in one task, and
        // clearing the logs queues a further task.
        if (!isDebugEnabled()) {
            return
        }
        AdSdk.taskManager.execute {
            AdSdk.imageLoader.clearCache()
            AdSdk.debug.clearLogsAsync()
            AdDialogManager.reset()
            AdSdk.plugin.clear()
        }
    }

    private fun getAllOidsMap(): Map<String, Long> {
        // Returns every entry as stored, keyed by its raw "OID:" key.
        return oidPrefs.all as Map<String, Long>
    }

    // Starts the log writer thread when debug is on, stops it and drops pending records when off
    private fun syncLogThread() {
        // Locking on this object stops concurrent calls from starting two writer threads.
        synchronized(this) {
            if (isDebugEnabled()) {
                if (logThread != null) {
                    return
                }
                logThread = createLogThread()
                logThread!!.start()
            } else {
                if (logThread == null) {
                    return
                }
                // Pending records are dropped before the interrupt, so records queued under debug
                // mode are not written once it is turned off.
                logQueue.clear()
                logThread!!.interrupt()
                logThread = null
            }
        }
    }

    // Moves queued records into the log database while debug stays enabled
    private fun createLogThread(): Thread {
        return Thread(object : Runnable {
            override fun run() {
                // The flag is rechecked after each record. take blocks while the queue is empty;
                // the interrupt from syncLogThread makes it throw, and the next check then ends
                // the loop.
                while (isDebugEnabled()) {
                    try {
                        val record = logQueue.take()
                        val log = AdLogEntity()
                        log.spaceId = record.spaceId
                        log.adItemId = record.adItemId
                        // The creation time is the insert time, not the time writeLog queued the
                        // record.
                        log.createTime = System.currentTimeMillis()
                        log.log = record.log
                        log.log = record.log
                        log.type = record.type.name
                        log.stack = record.stack
                        // Ad JSON is stored only for TYPE_DB_DATA records that carry an ad.
                        if (record.ad != null && record.type == AdLogType.TYPE_DB_DATA) {
                            log.adJson = JsonUtils.toJson(record.ad)
                        }
                        AdLogDao.insert(log)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }

                }
            }
        })
    }

    /**
     * Snapshot of one writeLog call, carried through the queue to the writer thread.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    class LogRecord(
            val spaceId: Long,
            val adItemId: Long,
            val log: String,
            val stack: String?,
            val ad: Ad?,
            val type: AdLogType)

    /**
     * Runs at construction, so the listener is registered at once, and syncLogThread starts the
     * writer only if debug was already enabled.
     */
    init {
        // Clears the blacklist before each ad load when that debug option is on
        addSubThreadAdLoadListener(DefaultInstance, object : LoadCallback, AdMarker {
            override fun onLoadStart(params: AdRequestParams) {
                if (isClearBlacklistEnabled()) {
                    // The result appears only as a toast through printLog, which needs the toast
                    // switch on.
                    val result = AdSdk.plugin.clear()
                    AdSdk.debug.printLog("clear suc:$result")
                }
            }

            override fun onLoadSuccess(params: AdRequestParams, buildModel: BuildModel) {}

            override fun onLoadFailure(params: AdRequestParams, ex: Throwable) {}
        })
        syncLogThread()
    }
}
