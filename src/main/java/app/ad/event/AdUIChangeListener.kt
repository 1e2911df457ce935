/*
 * Lets callers subscribe to timed UI changes. notifyUIChange hands each TimedCallback the elapsed
 * time and an AdMarker through onElapsed.
 */
package app.ad.event

import app.ad.listener.Dispatchable
import app.ad.listener.ListenerHolder
import app.advert.view.AdMarker
import cn.callalin.android.sdk.priv.util.ref.notifyListeners

/**
 * A public holder, so the add and remove functions below and any direct use of it all edit the
 * same list.
 */
val uiChangeListeners = ListenerHolder<TimedCallback>()

fun DefaultInstance.addUIChangeListener(listener: TimedCallback) {
    uiChangeListeners.add(listener)
}

fun DefaultInstance.removeUIChangeListener(listener: TimedCallback) {
    uiChangeListeners.remove(listener)
}

fun DefaultInstance.notifyUIChange(elapsedTime: Long, uiConfig: AdMarker) {
    uiChangeListeners.notifyListeners(
        object : Dispatchable<TimedCallback> {
            override fun dispatch(listener: TimedCallback): Boolean {
                listener.onElapsed(elapsedTime, uiConfig)
                return false
            }
        }
    )
}
