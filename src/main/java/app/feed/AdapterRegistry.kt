package app.feed

import me.drakeet.multitype.MultiTypeAdapter

/**
 * Registers the feed's item types and their binders on an adapter that shows feed items
 * outside the feed list.
 */
object AdapterRegistry {
    @JvmStatic
    fun register(adapter: MultiTypeAdapter) {
        FeedAdapter.registerBinders(adapter)
    }
}
