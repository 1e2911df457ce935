/*
 * Notifies AdViewEventListener listeners about data being bound to an AdView. Both notifiers pass
 * the view together with its BuildModel. The before notifier uses onAdViewUnbound and the success
 * notifier uses onAdViewBound.
 */
package app.ad.event

import advert.load.BuildModel
import app.ad.listener.Dispatchable
import app.ad.listener.ListenerHolder
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.priv.util.ref.notifyListeners

val viewDataLoadListeners = ListenerHolder<AdViewEventListener>()

fun DefaultInstance.notifyAdViewDataLoadSuccess(adView: AdView, buildModel: BuildModel) {
    viewDataLoadListeners.notifyListeners(
        object : Dispatchable<AdViewEventListener> {
            override fun dispatch(listener: AdViewEventListener): Boolean {
                listener.onAdViewBound(adView, buildModel)
                return false
            }
        }
    )
}

fun DefaultInstance.addAdViewDataLoadListener(viewLoadListener: AdViewEventListener) {
    viewDataLoadListeners.add(viewLoadListener)
}

/**
 * Listeners that must act before the view takes new data should implement onAdViewUnbound, which
 * is the callback this notifier calls.
 */
fun DefaultInstance.notifyAdViewDataLoadBefore(adView: AdView, buildModel: BuildModel) {
    viewDataLoadListeners.notifyListeners(
        object : Dispatchable<AdViewEventListener> {
            override fun dispatch(listener: AdViewEventListener): Boolean {
                listener.onAdViewUnbound(adView, buildModel)
                return false
            }
        }
    )
}
