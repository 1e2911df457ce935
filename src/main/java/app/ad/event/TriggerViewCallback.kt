/*
 * A main-looper Handler callback that takes the DisplayParam out of a delayed trigger message and
 * dispatches it to trigger-view listeners.
 */
package app.ad.event

import android.os.Handler
import android.os.Message
import app.ad.display.DisplayParam

internal object TriggerViewCallback : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        dispatchTriggerView(msg.obj as DisplayParam)
        return true
    }
}
