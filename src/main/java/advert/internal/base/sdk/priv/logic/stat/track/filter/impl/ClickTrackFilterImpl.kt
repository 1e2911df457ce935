package advert.internal.base.sdk.priv.logic.stat.track.filter.impl

import advert.internal.base.sdk.priv.logic.stat.track.filter.ClickTrackFilter

/**
 * The filter the click-track manager uses: nothing in the app holds an item's click tracks back,
 * so every key passes.
 */
class ClickTrackFilterImpl private constructor() : ClickTrackFilter {

    override fun shouldSkip(itemKey: String?): Boolean = false

    companion object {
        @JvmField
        val instance = ClickTrackFilterImpl()
    }
}
