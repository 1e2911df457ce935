package app.advert.tool

import cn.callalin.android.sdk.advert.bean.AdItem
import java.util.concurrent.atomic.AtomicLong

/**
 * Ids of the ad SDK: a new number for each request, controller and adapter, unique while the
 * process lives, and the key of an ad item.
 */
object IdFactory {

    private val counter = AtomicLong()

    @JvmStatic
    val instance: IdFactory
        get() = this

    @JvmStatic
    fun nextId(): Long = counter.incrementAndGet()

    @JvmStatic
    fun next(): Long = nextId()

    @JvmStatic
    fun newId(): Long = nextId()

    /** An ad item's key: its space, advert and resource ids. */
    @JvmStatic
    fun createId(item: AdItem): String = "${item.adSpaceId}_${item.advertId}_${item.resourceId}"
}
