/*
 * Holds a public list of AdItemHandlerCallback listeners, and notifyAdItemView hands each of them
 * an AdItemHandler through onHandlerReady.
 */
package app.ad.event

import app.ad.listener.Dispatchable
import app.ad.listener.ListenerHolder
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.priv.util.ref.notifyListeners

/**
 * A public top-level holder, so code outside this file can also reach it, and every caller shares
 * the same list whatever the receiver is.
 */
val itemViewListeners = ListenerHolder<AdItemHandlerCallback>()

fun DefaultInstance.addAdItemViewListener(listener: AdItemHandlerCallback) {
    itemViewListeners.add(listener)
}

fun DefaultInstance.notifyAdItemView(handler: AdItemHandler) {
    itemViewListeners.notifyListeners(
        object : Dispatchable<AdItemHandlerCallback> {
            override fun dispatch(listener: AdItemHandlerCallback): Boolean {
                listener.onHandlerReady(handler)
                return false
            }

        }
    )
}
