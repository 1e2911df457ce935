/*
 * Passes the progress of tracking requests (a request being sent, failing or succeeding) to a
 * private list of OsTrackCallback listeners. Every notifier takes the track type and the URL and
 * forwards both unchanged.
 */
package app.ad.event

import app.ad.listener.Dispatchable
import app.ad.listener.ListenerHolder
import cn.callalin.android.sdk.priv.logic.stat.track.base.OsTrackType
import cn.callalin.android.sdk.priv.util.ref.notifyListeners

private val trackListeners = ListenerHolder<OsTrackCallback>()

/**
 * The request stage reaches listeners through onTrackRequest. The two notifiers below deliver the
 * result stages through onTrackFailure and onTrackSuccess.
 */
fun DefaultInstance.notifyOnTrack(type: OsTrackType, url: String) {
    trackListeners.notifyListeners(
        object : Dispatchable<OsTrackCallback> {
            override fun dispatch(listener: OsTrackCallback): Boolean {
                listener.onTrackRequest(type, url)
                return false
            }
        }
    )
}

fun DefaultInstance.notifyTrackError(type: OsTrackType, url: String) {
    trackListeners.notifyListeners(
        object : Dispatchable<OsTrackCallback> {
            override fun dispatch(listener: OsTrackCallback): Boolean {
                listener.onTrackFailure(type, url)
                return false
            }
        }
    )
}

fun DefaultInstance.notifyTrackSuccess(type: OsTrackType, url: String) {
    trackListeners.notifyListeners(
        object : Dispatchable<OsTrackCallback> {
            override fun dispatch(listener: OsTrackCallback): Boolean {
                listener.onTrackSuccess(type, url)
                return false
            }
        }
    )
}
