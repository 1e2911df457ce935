package app.ad.event

import ad.facade.callback.AdCloseCallback
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem

/**
 * The event functions in the form some callers use, with DefaultInstance as first argument; each
 * hands on to the extension function of the same job.
 */

fun addDismissListener(instance: DefaultInstance, listener: AdCloseCallback?) {
    instance.addDismissListener(listener)
}

fun removeDismissListener(instance: DefaultInstance, listener: AdCloseCallback?) {
    instance.removeDismissListener(listener)
}

fun addTriggerViewListener(instance: DefaultInstance, listener: TriggerViewListener) {
    instance.addTriggerViewListener(listener)
}

fun removeTriggerViewListener(instance: DefaultInstance, listener: TriggerViewListener) {
    instance.removeTriggerViewListener(listener)
}

fun addAdStateListener(instance: DefaultInstance, listener: AdViewListener) {
    instance.addAdStateListener(listener)
}

fun notifyAdClick(instance: DefaultInstance, ad: Ad, adItem: AdItem) {
    instance.notifyAdClick(ad, adItem)
}

fun notifyAdLeave(instance: DefaultInstance, adItem: AdItem) {
    instance.notifyAdLeaveListener(adItem)
}

/** Told after a run of triggered views (notifyTriggerView). */
typealias TriggerViewListener = AdResultCallback

/** Told when the triggered views reach their most (notifyTriggerMaxOptView). */
typealias TriggerViewMaxOptListener = AdErrorCallback

typealias PageChangeListener = AdIndexListener
