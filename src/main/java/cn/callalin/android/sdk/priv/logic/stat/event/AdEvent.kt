/*
 * Reports ad statistics events twice: once to OortBridgeUtils.onEvent under the "advert" tag and
 * once as an AdLogger record in a fixed category. The overloads convert Int ids to Long and then
 * pass through logEvent, logAdEvent, logEventWithId or logEventById. Only logEvent and logAdEvent
 * check ActivityUtils.statFilter for the space id. postStartUpEvent does its work later on
 * AdSdk.taskManager, and logShowDelay sorts a delay into a range label before posting it.
 */
package cn.callalin.android.sdk.priv.logic.stat.event

import androidx.annotation.RestrictTo
import app.advert.core.AdSdk
import app.advert.util.ActivityUtils
import app.ad.log.AdLogger
import cn.callalin.android.core.stat.oort.bridge.OortBridgeUtils

@RestrictTo(RestrictTo.Scope.LIBRARY)
object AdEvent {

    private const val TAG = "advert"

    fun logEvent(event: String, adSpaceId: Long) {
        // The filter is checked before either sink is called, so a rejected space id produces no
        // output at all.
        if (!ActivityUtils.statFilter.isAllowed(adSpaceId)) return

        OortBridgeUtils.onEvent(TAG, event, null, 0)

        AdLogger().apply {
            // setSpaceId takes an Int, and Long.toInt keeps only the low 32 bits of the id.
            setSpaceId(adSpaceId.toInt())
            setCategory("打点")
            setEventName(event)
        }.log()
    }

    /** An ad's id as Ad holds it (Int). */
    fun logEvent(event: String, adSpaceId: Int) = logEvent(event, adSpaceId.toLong())

    /** An item's advertId as AdItem holds it (Int). */
    fun logShowDelay(adSpaceId: Long, advertId: Int, delay: Long) = logShowDelay(adSpaceId, advertId.toLong(), delay)

    /**
     * Widens advertId to Long so the call reaches the overload that does the work.
     */
    fun postStartUpEvent(name: String, adSpaceId: Long, advertId: Int) = postStartUpEvent(name, adSpaceId, advertId.toLong())

    fun logShowDelay(adSpaceId: Long, advertId: Long, delay: Long) {
        // The ranges include their lower end and exclude their upper end. For example, 499 falls
        // in the first range, 500 in the second, 1999 in the third, and 2000 or more in the last.
        // A negative delay also falls in the first range.
        val eventName = " 错过展示时间 - " + when {
            delay < 500 -> "[0-500ms)"
            delay < 1000 -> "[500ms-1s)"
            delay < 2000 -> "[1-2s)"
            else -> "[2s-无穷)"
        }

        AdLogger().apply {
            setSpaceId(adSpaceId.toInt())
            setCategory("打点")
            // The logger record gets the label with the raw delay appended, for example ",750".
            // postStartUpEvent below gets only the label.
            setEventName("$eventName,$delay")
        }.log()
        // This call goes through the filter in logAdEvent, but the AdLogger record above is
        // written whatever the filter decides.
        postStartUpEvent(eventName, adSpaceId, advertId)
    }

    /**
     * JvmOverloads gives Java callers a form without advertId, which uses 0. logAdEvent then skips
     * the per-advert event for that 0.
     */
    @JvmOverloads
    fun postStartUpEvent(name: String, adSpaceId: Long, advertId: Long = 0) {
        AdSdk.taskManager.execute {
            logAdEvent(name, adSpaceId, advertId)
        }
    }


    private fun logAdEvent(
        eventName: String,
        adSpaceId: Long,
        advertId: Long
    ) {
        if (!ActivityUtils.statFilter.isAllowed(adSpaceId)) return

        // The space event and the advert event are checked separately. When both ids are positive,
        // two events go to each sink; when neither is positive, nothing is sent.
        if (adSpaceId > 0L) {
            val en = "广告位$adSpaceId-$eventName"
            OortBridgeUtils.onEvent(TAG, en, null, 0)
            AdLogger().apply {
                setSpaceId(adSpaceId.toInt())
                setCategory("打点")
                setEventName(en)
            }.log()
        }
        if (advertId > 0L) {
            val en = "广告$advertId-$eventName"
            OortBridgeUtils.onEvent(TAG, en, null, 0)
            AdLogger().apply {
                // The per-advert record still stores adSpaceId as its space id.
                setSpaceId(adSpaceId.toInt())
                setCategory("打点")
                setEventName(en)
            }.log()
        }
    }

    fun logCloseEvent(adSpaceId: Long) {
        logEventWithId("点击关闭", adSpaceId)
    }

    fun logEventWithId(eventName: String, adSpaceId: Long) {
        // A space id of zero or below drops the event without notice. Otherwise the name gets the
        // id appended, for example "name-12".
        if (adSpaceId > 0L) {
            val en = "$eventName-$adSpaceId"
            OortBridgeUtils.onEvent(TAG, en, null, 0)
            AdLogger().apply {
                setSpaceId(adSpaceId.toInt())
                setCategory("打点")
                setEventName(en)
            }.log()
        }
    }

    /** Records a named event (logEventName). */
    fun record(name: String) = logEventName(name)

    fun logEventName(name: String) {
        // A space id of 0 means the logger record carries space 0.
        logEventById(0, name)
    }

    fun logEventById(adSpaceId: Long, eventName: String?) {
        // A null name is ignored. This path has no filter check and no positive-id check.
        if (eventName == null) return
        OortBridgeUtils.onEvent(TAG, eventName, null, 0)
        AdLogger().apply {
            setSpaceId(adSpaceId.toInt())
            setCategory("打点")
            setEventName(eventName)
        }.log()
    }
}
