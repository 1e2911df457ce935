/*
 * Tells listeners that an ad item has left, by passing the item to each listener in a public
 * holder.
 */
package app.ad.event

import app.ad.listener.Dispatchable
import app.ad.listener.ListenerHolder
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.util.ref.notifyListeners

/**
 * 广告离开的监听
 */
val leaveListeners = ListenerHolder<AdItemListener>()


/**
 * Each listener gets the item through onAdItemChanged. Listeners are registered on the public
 * leaveListeners holder itself, because this file declares only the notifier.
 */
fun DefaultInstance.notifyAdLeaveListener(adItem: AdItem) {
    leaveListeners.notifyListeners(
        object : Dispatchable<AdItemListener> {
            override fun dispatch(listener: AdItemListener): Boolean {
                listener.onAdItemChanged(adItem)
                return false
            }
        }
    )
}
