/*
 * A main-looper Handler callback that takes the DisplayParam out of a delayed max-opt message and
 * forwards it to dispatchTriggerViewMaxOpt.
 */
package app.ad.event

import android.os.Handler
import android.os.Message
import app.ad.display.DisplayParam

internal object TriggerViewMaxOptCallback : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        dispatchTriggerViewMaxOpt(msg.obj as DisplayParam)
        return true
    }
}
