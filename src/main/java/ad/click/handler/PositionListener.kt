package ad.click.handler

/**
 * Limits clicks on an item (by its space and advert id): whether a click may go on now, and the
 * note that one went on.
 */
interface PositionListener {
    fun isWithinRange(adSpaceId: Long, advertId: Int): Boolean

    fun onPositionChanged(adSpaceId: Long, advertId: Int)
}
