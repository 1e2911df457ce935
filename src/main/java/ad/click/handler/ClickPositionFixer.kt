package ad.click.handler

import android.view.View
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.logic.stat.track.click.ClickLocation

/**
 * Puts a click on an ad item into the form its statistics report: with a clicked view, the local
 * coordinates are taken from the global ones relative to that view; the local coordinates are then
 * kept inside the ad view's size (as the ad's logic model holds it, when known).
 */
class ClickPositionFixer(
    private val adOptions: AdOptions?,
    private val ad: Ad,
    private val adItem: AdItem,
    private val view: View?,
    private val click: ClickLocation
) {

    fun adjustClick(): ClickLocation {
        val fixed = ClickLocation()
        fixed.gDownX = click.gDownX
        fixed.gDownY = click.gDownY
        fixed.gUpX = click.gUpX
        fixed.gUpY = click.gUpY
        var offsetX = 0
        var offsetY = 0
        var width = ad.adLogicModel.adViewWidth
        var height = ad.adLogicModel.adViewHeight
        if (view != null) {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            offsetX = location[0]
            offsetY = location[1]
            width = view.width
            height = view.height
            fixed.lDownX = click.gDownX - offsetX
            fixed.lDownY = click.gDownY - offsetY
            fixed.lUpX = click.gUpX - offsetX
            fixed.lUpY = click.gUpY - offsetY
        } else {
            fixed.lDownX = click.lDownX
            fixed.lDownY = click.lDownY
            fixed.lUpX = click.lUpX
            fixed.lUpY = click.lUpY
        }
        fixed.lDownX = clamp(fixed.lDownX, width)
        fixed.lDownY = clamp(fixed.lDownY, height)
        fixed.lUpX = clamp(fixed.lUpX, width)
        fixed.lUpY = clamp(fixed.lUpY, height)
        return fixed
    }

    /** A size of 0 or less is unknown and leaves the value as it is. */
    private fun clamp(value: Int, size: Int): Int {
        if (size <= 0) return value
        return value.coerceIn(0, size - 1)
    }
}
