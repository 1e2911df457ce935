/*
 * Keeps one shared registry of page-change listeners. DefaultInstance extensions add listeners to
 * it and remove them, and notifyOnPageChange hands the holder a Dispatchable that calls
 * onAdItemIndexed with the ad, its item and the item's index.
 */
package app.ad.event

import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import app.ad.listener.Dispatchable
import app.ad.listener.ListenerHolder

/**
 * 页面切换监听集合
 */
internal val pageChangeListeners = ListenerHolder<PageChangeListener>()

fun DefaultInstance.removePageChangeListener(l: PageChangeListener) {
    pageChangeListeners.remove(l)
}

fun DefaultInstance.addPageChangeListener(l: PageChangeListener) {
    pageChangeListeners.add(l)
}

/**
 * This runs on the caller's thread, and unlike the web-page notifiers it calls dispatch with only
 * one argument.
 */
internal fun DefaultInstance.notifyOnPageChange(ad: Ad, adItem: AdItem, index: Int) {
    pageChangeListeners.dispatch(object : Dispatchable<PageChangeListener> {
        override fun dispatch(t: PageChangeListener): Boolean {
            t.onAdItemIndexed(ad, adItem, index)
            return false
        }
    })
}
