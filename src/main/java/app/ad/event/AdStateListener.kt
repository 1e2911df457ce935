/*
 * Relays AdView lifecycle changes (create, pause, resume and destroy) to the public stateListeners
 * holder. Each notifier wraps one AdViewListener call in a Dispatchable that returns false. Only
 * destroy carries extra data, the CloseType.
 */
package app.ad.event

import app.ad.listener.Dispatchable
import app.ad.listener.ListenerHolder
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.advert.ad.common.CloseType
import cn.callalin.android.sdk.priv.util.ref.notifyListeners

/**
 * adView的状态改变。
 *
 */
val stateListeners = ListenerHolder<AdViewListener>()

/**
 * Listeners receive pause through onAdViewShown, so an implementation that needs pause events must
 * handle that callback.
 */
fun DefaultInstance.notifyAdPause(adView: AdView) {
    stateListeners.notifyListeners(
        object : Dispatchable<AdViewListener> {
            override fun dispatch(listener: AdViewListener): Boolean {
                listener.onAdViewShown(adView)
                return false
            }
        }
    )
}

/**
 * Resume reaches listeners through onAdViewRemoved.
 */
fun DefaultInstance.notifyAdResume(adView: AdView) {
    stateListeners.notifyListeners(
        object : Dispatchable<AdViewListener> {
            override fun dispatch(listener: AdViewListener): Boolean {
                listener.onAdViewRemoved(adView)
                return false
            }
        }
    )
}

/**
 * Create reaches listeners through onAdViewClicked.
 */
fun DefaultInstance.notifyAdCreate(adView: AdView) {
    stateListeners.notifyListeners(
        object : Dispatchable<AdViewListener> {
            override fun dispatch(listener: AdViewListener): Boolean {
                listener.onAdViewClicked(adView)
                return false
            }
        }
    )
}

fun DefaultInstance.notifyAdDestroy(adView: AdView, closeType: CloseType) {
    stateListeners.notifyListeners(
        object : Dispatchable<AdViewListener> {
            override fun dispatch(listener: AdViewListener): Boolean {
                listener.onAdViewClosed(adView, closeType)
                return false
            }
        }
    )
}

/**
 * Listeners added here are shared by all four notifiers above, because they all read the same
 * top-level holder.
 */
fun DefaultInstance.addAdStateListener(viewListener: AdViewListener) {
    stateListeners.add(viewListener)
}
