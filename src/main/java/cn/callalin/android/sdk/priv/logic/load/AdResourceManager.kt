/*
 * Keeps a persisted list of ad ids in SharedPreferences and periodically fetches and loads image
 * resources for them. At initialization it clears the list when the app version code differs from
 * the stored one. It then schedules a first refresh 3 seconds later on a main-looper handler and
 * registers a sub-thread load listener that records the ad id of each load that starts. Each
 * refresh runs a fetch through AdResourceApi with shared default options, passes every returned
 * URL to the image loader and reschedules itself after the refresh interval, which is one hour
 * unless changed. Reads and writes of the id list synchronize on this object.
 */
package cn.callalin.android.sdk.priv.logic.load

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.os.Message

import androidx.annotation.RestrictTo

import advert.api.AdResourceApi
import advert.data.params.AdRequestParams
import advert.load.BuildModel
import app.advert.core.AdSdk
import app.advert.view.AdMarker
import app.ad.event.DefaultInstance
import app.ad.event.LoadCallback
import app.ad.event.addSubThreadAdLoadListener
import app.core.util.CollectionUtils
import app.core.util.StringUtils

import app.ad.util.JsonUtils

import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.priv.common.What

import com.alibaba.fastjson.JSON

import java.lang.ref.WeakReference

@RestrictTo(RestrictTo.Scope.LIBRARY)
object AdResourceManager {

    private val defaultOptions = AdOptions.Builder(-1).build()

    private val prefs: SharedPreferences = AdSdk.context.getSharedPreferences("__see_what_see__", Context.MODE_PRIVATE)

    private val handler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            // Only RESOURCE messages do work. Scheduling the next refresh after each preload is
            // what makes the refresh repeat.
            if (msg.what == What.RESOURCE.index) {
                doPreload()
                resetRefreshTimer()
            }
        }
    }

    /**
     * The handler property also holds the handler strongly, so get() returns it for as long as
     * this object exists.
     */
    private val handlerRef = WeakReference(handler)

    private fun doPreload() {
        // Any exception is printed and dropped, and the next refresh is already queued by
        // handleMessage, so a failed run does not stop later ones.
        AdSdk.taskManager.execute {
            try {
                defaultOptions!!.let { options ->
                    val urls = AdResourceApi(options).fetchResources(loadPreloadIds())
                    // A null or empty result ends this run. The return targets the execute lambda,
                    // not the enclosing function.
                    if (CollectionUtils.isEmpty(urls)) {
                        return@execute
                    }
                    val s = System.currentTimeMillis()
                    urls!!.forEach {
                        AdSdk.imageLoader.load(it)
                        val e = System.currentTimeMillis()
                    }
                }
            } catch (ignore: Exception) {
                ignore.printStackTrace()
            }
        }
    }

    @Synchronized
    private fun loadPreloadIds(): MutableList<Long>? {
        // A missing, blank or unparsable value all yield null, which addToPreload treats as an
        // empty list.
        val json = prefs.getString("__see_json__", null)
        if (StringUtils.isBlank(json)) {
            return null
        }
        return try {
            JSON.parseArray(json, Long::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun addToPreload(adId: Long) {
        AdSdk.taskManager.execute {
            // Locks the same monitor as the @Synchronized read and write, so the read-modify-write
            // is atomic. For example, with [5] stored, adding 5 writes nothing and adding 7 stores
            // [5,7].
            synchronized(this@AdResourceManager) {
                (loadPreloadIds() ?: ArrayList<Long>()).apply {
                    if (!contains(adId)) {
                        add(adId)
                        persistPreloadIds(this)
                    }
                }
            }
        }
    }

    private class PreloadListener : LoadCallback, AdMarker {
        override fun onLoadSuccess(params: AdRequestParams, buildModel: BuildModel) {

        }

        override fun onLoadFailure(params: AdRequestParams, ex: Throwable) {

        }

        override fun onLoadStart(params: AdRequestParams) {
            // Every load start records its ad id, so an ad loaded once is included in later
            // refreshes until the version code changes.
            addToPreload(params.adOptions.adId.toLong())
        }
    }

    private fun registerPreloadListener() {
        addSubThreadAdLoadListener(DefaultInstance, PreloadListener())
    }

    // Stored ad ids are dropped whenever the app's version code changes
    private fun clearCacheOnVersionChange() {
        val savedVersion = prefs.getInt("__see_version__", -1)
        val versionCode = getVersionCode()
        if (versionCode != savedVersion) {
            // Writing null removes the key, so loadPreloadIds returns null until a new id is
            // added.
            prefs.edit().putString("__see_json__", null).apply()
            prefs.edit().putInt("__see_version__", versionCode).apply()
        }
    }

    private fun getVersionCode(): Int {
        return try {
            AdSdk.context.packageManager.getPackageInfo(AdSdk.context.packageName, 0).versionCode
        } catch (ignore: Exception) {
            ignore.printStackTrace()
            -1
        }
    }

    @Synchronized
    private fun persistPreloadIds(list: List<Long>?) {
        // A null or empty list, or blank JSON, leaves the stored value unchanged.
        if (CollectionUtils.isEmpty(list)) {
            return
        }
        val json = JsonUtils.toJson(list)
        if (StringUtils.isBlank(json)) {
            return
        }
        prefs.edit().putString("__see_json__", json).apply()
    }

    private var refreshIntervalMs = 60 * 60 * 1000

    fun setRefreshIntervalSeconds(interval: Int) {
        // Values below 1 are raised to 1, so 0 gives 1000 ms and 30 gives 30000 ms. The product is
        // computed as an Int, and the timer restarts immediately with the new interval.
        refreshIntervalMs = (if(interval < 1) 1 else interval) * 1000
        resetRefreshTimer()
    }

    fun getRefreshIntervalSeconds(): Int {
        return refreshIntervalMs / 1000
    }

    private fun resetRefreshTimer() {
        // Removing pending messages first keeps at most one RESOURCE message queued, because every
        // schedule goes through a cancel.
        cancelRefresh()
        scheduleRefresh(refreshIntervalMs)
    }

    private fun scheduleInitialRefresh() {
        cancelRefresh()
        scheduleRefresh(3000)
    }

    private fun cancelRefresh() {
        handlerRef.get()?.apply {
            removeMessages(What.RESOURCE.index)
        }
    }

    private fun scheduleRefresh(delay: Int) {
        handlerRef.get()?.apply {
            sendMessageDelayed(obtainMessage(What.RESOURCE.index), delay.toLong())
        }
    }

    /**
     * This block sits after all property initializers because Kotlin runs them in textual order.
     * If it ran earlier, prefs, handlerRef and refreshIntervalMs would not be assigned yet.
     */
    init {
        clearCacheOnVersionChange()
        scheduleInitialRefresh()
        registerPreloadListener()
    }
}
