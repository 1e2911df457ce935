package advert.internal.base.sdk.priv.logic.stat.track.filter

/**
 * Holds back the click tracks of an item (by its key) for now; they are asked again later.
 */
interface ClickTrackFilter {
    fun shouldSkip(itemKey: String?): Boolean
}
