/*
 * Reports listeners that are still registered after an activity is destroyed while no ad is
 * counted as open. At object initialization it adds a counter to the default ad-state listeners
 * and registers an activity lifecycle callback. Each activity destruction schedules a check 200 ms
 * later. The check does nothing while the counter is positive. Otherwise it walks seven listener
 * holders and hands each entry to a reporter that logs and reports every entry not implementing
 * AdMarker.
 */
package cn.callalin.android.sdk.priv.logic.listener

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.annotation.RestrictTo

import app.advert.core.AdSdk
import app.advert.view.AdMarker
import app.ad.event.AdViewListener
import app.ad.event.DefaultInstance
import app.ad.event.addAdStateListener
import app.ad.event.itemViewListeners
import app.ad.event.leaveListeners
import app.ad.event.pageChangeListeners
import app.ad.event.stateListeners
import app.ad.event.uiChangeListeners
import app.ad.event.viewDataLoadListeners
import app.ad.event.webPageListeners

import app.ad.log.AdLogger
import app.ad.listener.Dispatchable
import app.ad.listener.ListenerHolder

import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.advert.ad.common.CloseType

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal object ListenerLeakWatcher {

    /**
     * Goes up on each click and down on each close reported to the counter. It is not clamped, so
     * it can drop below zero, and the checks treat that the same as zero.
     */
    private var openAdCount: Int = 0

    init {
        // Implementing AdMarker means the reporter skips this counter if it appears in a watched
        // holder.
        val openAdCounter = object : AdViewListener, AdMarker {
            override fun onAdViewShown(adView: AdView) {

            }

            override fun onAdViewClosed(adView: AdView, closeType: CloseType) {
                openAdCount--
            }

            override fun onAdViewClicked(adView: AdView) {
                openAdCount++
            }

            override fun onAdViewRemoved(adView: AdView) {

            }
        }
        addAdStateListener(DefaultInstance, openAdCounter)

        AdSdk.context.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityDestroyed(activity: Activity?) {
                // The check runs 200 ms after destruction rather than inside the callback, so
                // listener removals made after this callback returns are already reflected.
                AdSdk.tool.postDelayed({ watchListeners() }, 200)
            }

            override fun onActivityPaused(activity: Activity?) {

            }

            override fun onActivityStarted(activity: Activity?) {

            }

            override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {

            }

            override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {

            }

            override fun onActivityStopped(activity: Activity?) {

            }

            override fun onActivityResumed(activity: Activity?) {

            }
        })
    }

    private fun watchListeners() {
        // A positive count means an ad is still counted as open, so registered listeners are
        // expected and no holder is inspected.
        if (openAdCount > 0) {
            return
        }
        watch(pageChangeListeners)
        watch(leaveListeners)
        watch(webPageListeners)
        watch(stateListeners)
        watch(uiChangeListeners)
        watch(viewDataLoadListeners)
        watch((itemViewListeners))
    }

    // While no ad is open, any listener still registered is reported as a leak
    private fun <T> watch(list: ListenerHolder<T>) {
        if (list.size() > 0) {
            if (openAdCount <= 0) {
                // Each call gets a fresh reporter, and dispatchAll hands it each listener in the
                // holder.
                list.dispatchAll(LeakReporter())
            }
        }
    }

    private class LeakReporter : Dispatchable<Any?> {

        /**
         * Every entry yields false. Entries implementing AdMarker are skipped silently, while any
         * other entry is logged at debug level under the leak tag with its toString and reported
         * once.
         */
        override fun dispatch(o: Any?): Boolean {
            if (o !is AdMarker) {
                AdLogger().apply {
                    debug()
                    tag("###Leak###")
                    message(o.toString())
                    log()
                }
                AdSdk.debug.report("Leak Found")
            }
            return false
        }
    }
}
