/*
 * Broadcasts ad-close events to a shared list of AdCloseCallback listeners. Both notifiers first
 * commit a record through AdLogger and only then dispatch. notifyAdDismiss hands over the item
 * handler. notifyNoAdDataDismiss covers a close that has only an id and calls the id-based
 * onDismiss overload.
 */
package app.ad.event

import ad.facade.callback.AdCloseCallback
import app.ad.listener.Dispatchable
import app.ad.listener.ListenerHolder
import app.ad.log.AdLogger
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.common.CloseType
import cn.callalin.android.sdk.priv.util.ref.notifyListeners

/**
 * 广告关闭（消失）回调。
 */
private val dismissListeners = ListenerHolder<AdCloseCallback>()

fun DefaultInstance.addDismissListener(listener: AdCloseCallback?) {
    dismissListeners.add(listener)
}

fun DefaultInstance.removeDismissListener(listener: AdCloseCallback?) {
    dismissListeners.remove(listener)
}


fun DefaultInstance.notifyAdDismiss(adItemHandler: AdItemHandler, closeType: CloseType) {
    // The log entry is committed before any listener runs, so it is written even if a listener
    // later throws.
    AdLogger().apply {
        begin()
        tag("notifyAdDismiss")
        id(adItemHandler.adId)
        commit()
    }

    dismissListeners.notifyListeners(
        object : Dispatchable<AdCloseCallback> {
            override fun dispatch(listener: AdCloseCallback): Boolean {
                listener.onDismiss(adItemHandler, closeType)
                return false
            }
        }
    )
}

/**
 * Listeners get only the id and the close type here, because no AdItemHandler is available to pass
 * on.
 */
fun DefaultInstance.notifyNoAdDataDismiss(id: Long, type: CloseType) {
    AdLogger().apply {
        begin()
        tag("notifyNoAdDataDismiss")
        tag(id)
        commit()
    }

    dismissListeners.notifyListeners(
        object : Dispatchable<AdCloseCallback> {
            override fun dispatch(listener: AdCloseCallback): Boolean {
                listener.onDismiss(id, type)
                return false
            }
        }
    )
}
