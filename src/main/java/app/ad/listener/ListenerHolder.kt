package app.ad.listener

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The registered listeners of one kind of ad event, in the order they were added, each once.
 * Listeners are held strongly until removed (ListenerLeakWatcher reports the ones left behind).
 * Adding, removing and dispatching may happen on any thread; a dispatch goes over the listeners
 * registered when it starts.
 */
class ListenerHolder<T> {
    private val listeners = CopyOnWriteArrayList<T>()

    /** A null listener is ignored. */
    fun add(listener: T?) {
        if (listener != null) {
            listeners.addIfAbsent(listener)
        }
    }

    fun remove(listener: T?) {
        if (listener != null) {
            listeners.remove(listener)
        }
    }

    fun size(): Int {
        return listeners.size
    }

    /**
     * Hands the event to each listener in turn. A listener that consumes it (true) ends the
     * dispatch, unless toAll is set: then every listener gets it.
     */
    fun dispatch(dispatchable: Dispatchable<T>, toAll: Boolean = false) {
        for (listener in listeners) {
            if (dispatchable.dispatch(listener) && !toAll) {
                return
            }
        }
    }

    fun iterate(dispatchable: Dispatchable<T>) {
        dispatch(dispatchable)
    }

    /** Hands every listener to the dispatchable, whatever it answers. */
    fun dispatchAll(dispatchable: Dispatchable<in T>) {
        for (listener in listeners) {
            dispatchable.dispatch(listener)
        }
    }
}
