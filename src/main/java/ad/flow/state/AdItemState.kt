/*
 * Mutable record of an ad view's visibility, load flag and listener.
 */
package ad.flow.state

import cn.callalin.android.sdk.advert.ad.AdView

class AdItemState {
    lateinit var adView: AdView

    var visible = false

    var loaded = false

    var listener: AdItemStateListener? = null

    companion object
}
