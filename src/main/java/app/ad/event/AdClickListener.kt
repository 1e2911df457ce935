/*
 * Keeps one file-wide list of click callbacks. addAdClickListener and removeAdClickListener edit
 * that list, and notifyAdClick passes the clicked ad and its item to each registered callback.
 */
package app.ad.event

import app.ad.listener.Dispatchable
import app.ad.listener.ListenerHolder
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.util.ref.notifyListeners

/**
 * 广告点击回调。
 */
private val clickListeners = ListenerHolder<AdItemCallback>()

fun DefaultInstance.addAdClickListener(listener: AdItemCallback?) {
    clickListeners.add(listener)
}

fun DefaultInstance.removeAdClickListener(listener: AdItemCallback?) {
    clickListeners.remove(listener)
}

/**
 * The holder is a top-level val, so every call shares one list whatever the receiver is. Each
 * dispatch calls onAdItem and then returns false.
 */
fun DefaultInstance.notifyAdClick(ad: Ad, adItem: AdItem) {
    clickListeners.notifyListeners(
        object : Dispatchable<AdItemCallback> {
            override fun dispatch(listener: AdItemCallback): Boolean {
                listener.onAdItem(ad, adItem)
                return false
            }
        }
    )
}
