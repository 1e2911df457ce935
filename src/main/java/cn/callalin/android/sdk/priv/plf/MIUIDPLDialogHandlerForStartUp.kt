/*
 * On MIUI, watches one deep-link ad item so that, if the user comes back to the activity after
 * clicking it, the item's web page is opened instead. The listeners are registered only on MIUI,
 * when the object is first used. A bind listener stores the first item of an intercept-enabled ad
 * with a deep link, together with its ad, options and the class name of the hosting activity. A
 * click listener stamps showTime when that same item is clicked. Activity lifecycle callbacks then
 * track the state of activities with that class name. All of this lives in the object's shared
 * fields and is cleared once a page is posted or the tracked activity is destroyed.
 */
package cn.callalin.android.sdk.priv.plf

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.annotation.RestrictTo

import app.core.util.ScreenUtils
import app.advert.core.AdSdk
import app.ad.event.AdItemCallback
import app.advert.view.AdMarker
import app.ad.event.AdViewEventListener
import app.ad.event.DefaultInstance
import app.ad.event.addAdClickListener
import app.ad.event.addAdViewDataLoadListener
import app.ad.action.WebPageAction
import app.ad.viewutil.AdItemUtils
import lib.shared.android.sdk.advert.tools.MIUIDPLManager
import advert.load.BuildModel

import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem

@RestrictTo(RestrictTo.Scope.LIBRARY)
object MIUIDPLDialogHandlerForStartUp {
    /**
     * Item waiting for a possible fallback; while AdItemUtils.isValid accepts it, later binds do
     * not replace it.
     */
    private var pendingItem: AdItem? = null
    /**
     * Click time of pendingItem in milliseconds; 0 means not clicked, which blocks the fallback in
     * onActivityResumed.
     */
    private var showTime: Long = 0L
    /**
     * Holds a class name, not an instance, so any activity of the same class matches in the
     * lifecycle callbacks.
     */
    private var activityName: String? = null
    private var ad: Ad? = null
    private var options: AdOptions? = null

    enum class State {
        STOPPED,
        DESTROYED,
        RESUMED,
        STARTED,
        CREATED,
        PAUSED
    }

    /**
     * Starts as DESTROYED, which onActivityResumed does not count as paused, so a first resume
     * never triggers the fallback.
     */
    private var state = State.DESTROYED

    init {
        if (ScreenUtils.isMiui()) {
            registerCallbacks()
        }
    }

    private fun clearState() {
        pendingItem = null
        showTime = 0
        activityName = null
        ad = null
        options = null
    }

    /**
     * true when the first running task's top activity belongs to this app's package; false when it
     * belongs to another package or no task is returned; null when the activity service is not an
     * ActivityManager.
     */
    private val isAppOnTop: Boolean?
        get() {
            val activityManager = AdSdk.context.getSystemService(Context.ACTIVITY_SERVICE)
            if (activityManager is ActivityManager) {
                val taskInfo = activityManager.getRunningTasks(1)
                if (taskInfo.size > 0) {
                    val packageName = AdSdk.context.packageName
                    val topActivity = taskInfo[0].topActivity
                    return packageName == topActivity.packageName
                }
            } else {
                return null
            }
            return false
        }

    private fun registerCallbacks() {
        // Listen to ad build
        DefaultInstance.addAdViewDataLoadListener(AdViewBuildListener())

        // Listen to ad action
        DefaultInstance.addAdClickListener(AdItemShowListener())

        // Application callbacks
        AdSdk.context.registerActivityLifecycleCallbacks(ActivityLifecycleListener())
    }

    private class AdViewBuildListener : AdViewEventListener, AdMarker {
        override fun onAdViewUnbound(adView: AdView, buildModel: BuildModel) {
        }

        override fun onAdViewBound(adView: AdView, buildModel: BuildModel) {
            // 开关关闭
            if (!MIUIDPLManager.isIntercept(buildModel.ad.id)) {
                return
            }

            val context = adView.context

            // Binds on MIUI versions that MIUIDPLManager does not accept are ignored.
            if (!MIUIDPLManager.checkMIUIVersion(context)) {
                return
            }

            if (context !is Activity) {
                return
            }
            // The name is recorded before the remaining checks, so a bind that returns early below
            // still changes which activity the lifecycle listener follows.
            activityName = context.javaClass.name

            val items = buildModel.ad.list
            if (items.isEmpty()) {
                return
            }

            val item = items.get(0)

            // 已有待处理的广告项
            if (AdItemUtils.isValid(pendingItem)) {
                return
            }

            // Only an item whose action has a non-blank dplUrl is kept; the action itself may be
            // null.
            val action = item.content.action
            val dplUrl = action?.dplUrl
            if (dplUrl.isNullOrBlank()) {
                return
            }

            pendingItem = items.get(0)
            ad = buildModel.ad
            options = buildModel.adOptions
        }
    }

    private class AdItemShowListener : AdItemCallback, AdMarker {
        override fun onAdItem(ad: Ad, adItem: AdItem) {
            // Compared with equals, so only a click on the pending item sets showTime.
            if (pendingItem != adItem) {
                return
            }
            showTime = System.currentTimeMillis()
        }
    }

    /**
     * Follows the activity the pending item was bound in. When it comes back to the front after
     * the item was clicked, the deep link did not leave the app (MIUI's confirm dialog was
     * refused), so the item's page is opened instead, once.
     */
    private class ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (matchesActivity(activity)) {
                state = State.CREATED
            }
        }

        override fun onActivityStarted(activity: Activity) {
            if (matchesActivity(activity)) {
                state = State.STARTED
            }
        }

        override fun onActivityResumed(activity: Activity) {
            if (!matchesActivity(activity)) {
                return
            }
            // A resume counts as a return only after PAUSED or STOPPED; e.g. CREATED, STARTED,
            // RESUMED on first launch leaves wasPaused false.
            val wasPaused = state == State.PAUSED || state == State.STOPPED
            state = State.RESUMED
            val item = pendingItem
            if (wasPaused && showTime > 0 && AdItemUtils.isValid(item)) {
                // The page task is posted to the main looper and the state is cleared at once, so
                // the fallback fires at most once per pending item. The posted task still checks
                // again that the app is on top.
                Handler(Looper.getMainLooper()).post(ShowDialogTask(ad!!, item!!, options!!))
                clearState()
            }
        }

        override fun onActivityPaused(activity: Activity) {
            if (matchesActivity(activity)) {
                state = State.PAUSED
            }
        }

        override fun onActivityStopped(activity: Activity) {
            if (matchesActivity(activity)) {
                state = State.STOPPED
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (matchesActivity(activity)) {
                state = State.DESTROYED
                // Destroying any activity of the tracked class drops the pending item, the click
                // time and the class name itself.
                clearState()
            }
        }
    }

    private class ShowDialogTask(
        private val ad: Ad,
        private val item: AdItem,
        private val options: AdOptions
    ) : Runnable {
        override fun run() {
            // A null result (no ActivityManager) is treated like false, so nothing opens.
            if (isAppOnTop == true) {
                showDialogIfReady(ad, item, options)
            }
        }
    }

    /**
     * Opens the item's page through WebPageAction; if any of the three arguments is missing,
     * nothing happens.
     */
    private fun showDialogIfReady(ad: Ad?, item: AdItem?, options: AdOptions?) {
        if (ad == null || item == null || options == null) {
            return
        }
        val handler = WebPageAction()
        handler.handle(ad, item, options)
    }

    /**
     * A null activity never matches; otherwise activities are compared by class name.
     */
    private fun matchesActivity(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }
        return activity.javaClass.name == activityName
    }
}
