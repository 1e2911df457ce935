/*
 * Reports the three stages of an ad load (start, success and failure) to a private list of
 * LoadCallback listeners, and every stage carries the same AdRequestParams. These notifiers call
 * dispatch on the holder with a second argument of true, while the other event files use
 * notifyListeners.
 */
package app.ad.event

import advert.data.params.AdRequestParams
import advert.load.BuildModel
import app.ad.listener.Dispatchable
import app.ad.listener.ListenerHolder

private val loadListeners = ListenerHolder<LoadCallback>()

fun DefaultInstance.addAdLoadListenerInSubThread(listener: LoadCallback?) {
    loadListeners.add(listener)
}


fun DefaultInstance.notifyLoadAdBefore(params: AdRequestParams) {
    loadListeners.dispatch(object : Dispatchable<LoadCallback> {
        override fun dispatch(listener: LoadCallback): Boolean {
            listener.onLoadStart(params)
            return false
        }
    }, true)
}

/**
 * The success stage adds the BuildModel the load produced. The failure notifier below adds the
 * Throwable instead.
 */
fun DefaultInstance.notifyLoadAdAfter(params: AdRequestParams, buildModel: BuildModel) {
    loadListeners.dispatch(object : Dispatchable<LoadCallback> {
        override fun dispatch(listener: LoadCallback): Boolean {
            listener.onLoadSuccess(params, buildModel)
            return false
        }
    }, true)
}

fun DefaultInstance.notifyLoadAdError(params: AdRequestParams, ex: Throwable) {
    loadListeners.dispatch(object : Dispatchable<LoadCallback> {
        override fun dispatch(listener: LoadCallback): Boolean {
            listener.onLoadFailure(params, ex)
            return false
        }
    }, true)
}
