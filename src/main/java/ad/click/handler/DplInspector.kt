/*
 * Watches whether the app leaves the foreground after an ad item's deep link is tried, and tracks
 * success or error through a sink. Activity lifecycle callbacks, registered when the object is
 * first initialized, keep the shared foreground flag and lastStarted up to date. startInspect
 * ensures a sink exists, works out a timeout, and starts a Timer whose InspectTimerTask polls that
 * flag every 500 ms. Polling stops when the flag goes false or the timeout is reached.
 */
package ad.click.handler

import android.app.Activity
import android.app.Application
import android.os.Bundle
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.advert.bean.AdItemOutsideStatistics
import cn.callalin.android.sdk.priv.logic.stat.track.base.OsTrackType
import app.advert.core.AdSdk
import sdk.base.core.modules.advert.logic.stat.track.sink.NoOpTrackSink
import sdk.base.core.modules.advert.logic.stat.track.sink.OsTrackSink
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref

object DplInspector {
    private var resultListener: OsTrackSink? = null
    /**
     * Tracks the whole app, since these callbacks fire for every activity; stopping or destroying
     * the most recently started one marks it background.
     */
    private var foreground = true
    private var lastStarted: Activity? = null

    init {
        AdSdk.context.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity?, bundle: Bundle?) {
            }

            override fun onActivityDestroyed(activity: Activity?) {
                // A null lastStarted also passes this check. Destroying any activity after the
                // tracked one has stopped, or before any activity has started, therefore still
                // marks the app background.
                if (lastStarted == null || activity === lastStarted) {
                    lastStarted = null
                    foreground = false
                }
            }

            override fun onActivityPaused(activity: Activity?) {
            }

            override fun onActivityResumed(activity: Activity?) {
                // Resuming sets the flag but leaves lastStarted alone, so a later stop of an
                // activity other than the last started one does not clear it.
                foreground = true
            }

            override fun onActivityStarted(activity: Activity?) {
                lastStarted = activity
                foreground = true
            }

            override fun onActivityStopped(activity: Activity?) {
                if (activity === lastStarted) {
                    lastStarted = null
                    foreground = false
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity?, bundle: Bundle?) {
            }
        })
    }

    fun startInspect(ad: Ad, item: AdItem) {
        ensureListener()
        val trackList = item.outsideStatistics
        val dplInspectSuccessList: ArrayList<AdItemOutsideStatistics> = arrayListOf()
        for (adItemOutsideStatistics in trackList) {
            // Only entries whose type equals the dplInspectSuccess name are collected, and only
            // the first match's interval is used below.
            if (OsTrackType.dplInspectSuccess.name == adItemOutsideStatistics.type) {
                dplInspectSuccessList.add(adItemOutsideStatistics)
            }
        }
        val inspectTimeout = Ref.LongRef()
        inspectTimeout.element = 5000
        // The interval is in seconds. For example, an interval of 3 gives 3000 ms, which is six
        // 500 ms ticks; with no match the default of 5000 ms gives ten ticks.
        if (dplInspectSuccessList.isNotEmpty()) {
            inspectTimeout.element = dplInspectSuccessList[0].interval * 1000L
        }
        // Each call creates its own Timer thread, which the task cancels on either outcome, so
        // overlapping inspections run independently.
        Timer().apply {
            scheduleAtFixedRate(InspectTimerTask(inspectTimeout, ad, item, this), 500L, 500L)
        }
    }

    private fun ensureListener() {
        if (resultListener == null) {
            resultListener = NoOpTrackSink
        }
    }

    private class InspectTimerTask(
        private val inspectTimeout: Ref.LongRef,
        private val ad: Ad,
        private val item: AdItem,
        private val timer: Timer
    ) : TimerTask() {

        private var progress = 0L

        override fun run() {
            progress += 500L
            // The timeout is checked before the foreground flag. On the tick that reaches the
            // limit, an error is therefore tracked even if the app has just gone to the
            // background.
            if (progress >= inspectTimeout.element) {
                resultListener?.track(ad, item, OsTrackType.dplInspectError)
                timer.cancel()
                return
            }
            if (!foreground) {
                resultListener?.track(ad, item, OsTrackType.dplInspectSuccess)
                timer.cancel()
            }
        }
    }
}
