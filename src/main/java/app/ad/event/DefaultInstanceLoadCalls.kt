package app.ad.event

/**
 * The load event functions in the form some callers use, with DefaultInstance as first argument.
 */

/** A load listener: told of each ad load's start, success and failure, on the loading thread. */
typealias AdLoadListener = LoadCallback

fun addSubThreadAdLoadListener(instance: DefaultInstance, listener: LoadCallback?) {
    instance.addAdLoadListenerInSubThread(listener)
}

fun addAdViewDataLoadListener(instance: DefaultInstance, listener: AdViewEventListener) {
    instance.addAdViewDataLoadListener(listener)
}
