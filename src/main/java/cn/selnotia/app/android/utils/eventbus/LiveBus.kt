/*
 * Keeps one shared SelnotiaLiveData per event class, so posting an event reaches whoever observes
 * that class's channel. getLiveData and getChannel return the same object.
 */
package cn.selnotia.app.android.utils.eventbus

import androidx.lifecycle.SelnotiaLiveData
import java.util.concurrent.ConcurrentHashMap

/**
 * send a event and catch it.
 */
object LiveBus {
    private val busMap: ConcurrentHashMap<Class<*>, SelnotiaLiveData<*>> by lazy {
        ConcurrentHashMap<Class<*>, SelnotiaLiveData<*>>()
    }

    private fun <T> getOrCreateLiveData(c: Class<T>): SelnotiaLiveData<*> {
        val map = busMap
        var event = map[c]
        if (event == null) {
            event = SelnotiaLiveData<Any?>()
            // putIfAbsent settles a race between threads. If another thread stored a channel
            // first, that one is kept and the new one is dropped.
            val victim = map.putIfAbsent(c, event)
            if (victim != null) {
                event = victim
            }
        }
        return event
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getLiveData(clazz: Class<T>): SelnotiaLiveData<T> {
        return getOrCreateLiveData(clazz) as SelnotiaLiveData<T>
    }

    /**
     * The same live data as [getLiveData]: one channel per event class.
     */
    fun <T> getChannel(clazz: Class<T>): SelnotiaLiveData<T> = getLiveData(clazz)

    /**
     * Channels are keyed by the runtime class, so a subclass instance goes to the subclass
     * channel, not its parent's.
     */
    fun postEvent(event: Any) {
        getLiveData(event.javaClass).postValue(event)
    }
}
