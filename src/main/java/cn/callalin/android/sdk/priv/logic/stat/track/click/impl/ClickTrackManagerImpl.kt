/*
 * Queues click statistics for ad items and sends them later through a delayed drain loop gated by
 * a skip filter. onClick ignores calls with no ad or item, fills in a default filter and sender if
 * none were set, appends a PendingTrack keyed by the item's id, and starts the drain. appendTask
 * and the drain both use this object's monitor to guard the shared queue. Each drained action only
 * hands the send to the SDK task manager, so onRecordStat runs outside the lock.
 */
package cn.callalin.android.sdk.priv.logic.stat.track.click.impl

import androidx.annotation.RestrictTo
import app.advert.core.AdSdk
import ad.click.handler.ClickCallback
import ad.click.handler.ClickStatCallback
import ad.track.url.OutsideStatTracker
import advert.internal.base.sdk.priv.logic.stat.track.filter.ClickTrackFilter
import advert.internal.base.sdk.priv.logic.stat.track.filter.impl.ClickTrackFilterImpl
import app.advert.tool.IdFactory
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.logic.stat.track.click.ClickLocation

@RestrictTo(RestrictTo.Scope.LIBRARY)
object ClickTrackManagerImpl : ClickCallback {

    /**
     * Pairs an item key with the work that records its click. Equality and hash use only itemKey,
     * so two entries with the same key are equal whatever their actions, and two null keys are
     * also equal.
     */
    class PendingTrack(var itemKey: String?, var action: Runnable) {

        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o == null || PendingTrack::class.java != o.javaClass) return false

            val that = o as PendingTrack

            return if (itemKey != null) itemKey == that.itemKey else that.itemKey == null
        }

        override fun hashCode(): Int {
            return if (itemKey != null) itemKey!!.hashCode() else 0
        }
    }

    private val trackClickActions = ArrayList<PendingTrack>()

    var clickFilter: ClickTrackFilter? = null
    var clickSender: ClickStatCallback? = null

    // Runs every pending track the filter lets through and reschedules itself until the queue is empty.
    private fun triggerTrackClick() {
        AdSdk.instance
                .tool
                .runDelayed({
                    synchronized(this@ClickTrackManagerImpl) {
                        if (trackClickActions.size == 0) {
                            return@runDelayed
                        }
                        val its = trackClickActions.iterator()
                        while (its.hasNext()) {
                            val pendingTrack = its.next()
                            // Entries the filter skips stay in the queue and are tried again on a
                            // later pass, so the loop keeps rescheduling until the filter lets
                            // them through.
                            if (clickFilter != null && clickFilter!!.shouldSkip(pendingTrack.itemKey)) {
                                continue
                            }
                            pendingTrack.action.run()
                            // Removing through the iterator lets entries be dropped during the
                            // loop without breaking the iteration.
                            its.remove()
                        }
                    }
                    // This call runs after the lock is released. A pass that empties the queue
                    // still schedules one more run, which then sees size 0 and ends the chain.
                    // Each onClick starts its own chain in this way.
                    triggerTrackClick()
                }, 500)
    }

    override fun onClick(ad: Ad?, item: AdItem?, clickTime: Long, location: ClickLocation?, isSelf: Boolean, adOptions: AdOptions) {
        if (ad == null || item == null) {
            return
        }
        // This only fills fields that are null, so a filter or sender assigned beforehand is kept.
        initDependencies()
        appendTask(ad, item, clickTime, location, isSelf)
        triggerTrackClick()
    }

    private fun initDependencies() {
        if (clickFilter == null) {
            clickFilter = ClickTrackFilterImpl.instance
        }
        if (clickSender == null) {
            clickSender = OutsideStatTracker()
        }
    }

    private fun appendTask(ad: Ad, item: AdItem, clickTime: Long, location: ClickLocation?, isSelf: Boolean) {
        val itemKey = IdFactory.instance.createId(item)
        synchronized(this) {
            // clickSender is read when the queued task runs, not when the click is appended.
            trackClickActions.add(ClickTrackManagerImpl.PendingTrack(itemKey, Runnable {
                AdSdk.instance
                        .taskManager
                        .execute {
                            if (clickSender != null) {
                                clickSender!!.onRecordStat(ad, item, clickTime, isSelf, location)
                            }
                        }
            }))
        }
    }
}
