package ad.track.url

import ad.click.handler.PositionListener
import androidx.annotation.RestrictTo

/**
 * Lets a click on an item go on unless the same item was clicked less than a second ago, so a
 * double tap opens it once.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class ClickThrottle private constructor() : PositionListener {

    private val lastClicks = HashMap<String, Long>()

    @Synchronized
    override fun isWithinRange(adSpaceId: Long, advertId: Int): Boolean {
        val last = lastClicks[key(adSpaceId, advertId)] ?: return true
        return System.currentTimeMillis() - last >= MIN_INTERVAL_MS
    }

    @Synchronized
    override fun onPositionChanged(adSpaceId: Long, advertId: Int) {
        lastClicks[key(adSpaceId, advertId)] = System.currentTimeMillis()
    }

    private fun key(adSpaceId: Long, advertId: Int) = "${adSpaceId}_$advertId"

    companion object {
        private const val MIN_INTERVAL_MS = 1000L

        @JvmField
        val instance = ClickThrottle()
    }
}
