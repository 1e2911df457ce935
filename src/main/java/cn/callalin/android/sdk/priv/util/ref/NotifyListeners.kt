package cn.callalin.android.sdk.priv.util.ref

import app.ad.listener.Dispatchable
import app.ad.listener.ListenerHolder

/**
 * Hands the dispatchable every listener of the holder, on the calling thread.
 */
fun <T> ListenerHolder<T>.notifyListeners(dispatchable: Dispatchable<T>) {
    dispatch(dispatchable, false)
}
