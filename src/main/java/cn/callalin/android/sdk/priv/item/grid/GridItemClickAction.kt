/*
 * Wraps an AdClickListener as a no-argument function that reports a click on its ad and ad item to
 * the listener's click track manager, passing the listener's click extra.
 */
package cn.callalin.android.sdk.priv.item.grid

import app.ad.click.AdClickListener
import app.ad.click.ClickTrackHolder

internal class GridItemClickAction(private val listener: AdClickListener) : () -> Unit {

    override fun invoke() {
        val trackHolder = listener.trackHolder
        val clickTrackManager = ClickTrackHolder.getClickTrackManager(trackHolder)
        clickTrackManager.onClick(
            listener.itemHandler.getAd(),
            listener.itemHandler.getAdItem(),
            -1,
            null,
            false,
            listener.adDelegate.getClickExtra()
        )
    }
}
