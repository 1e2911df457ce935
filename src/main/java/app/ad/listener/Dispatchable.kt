package app.ad.listener

/**
 * Hands one event to one listener of a ListenerHolder. True means the event was consumed, and a
 * dispatch that may stop goes no further.
 */
interface Dispatchable<T> {
    fun dispatch(t: T): Boolean
}
