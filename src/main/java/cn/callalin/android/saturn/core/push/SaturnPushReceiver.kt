/*
 * Turns a received push broadcast into a tracking event, using the "eventName" string in the push
 * payload's data.
 */
package cn.callalin.android.saturn.core.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.core.util.StringUtils
import app.saturn.support.TagEventTracker
import app.debug.tools.SaturnLog

import cn.callalin.android.push.data.PushData

/**
 * Reports the event named by the "eventName" field of a received push payload.
 */
class SaturnPushReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A missing intent or missing payload ends the call quietly.
        if (intent == null || intent.getSerializableExtra("__extra__push_data__") == null) {
            return
        }

        try {
            // A payload of a type other than PushData fails this cast, and the catch block only
            // logs it.
            val pushData = intent.getSerializableExtra("__extra__push_data__") as PushData
            val data = pushData.data

            val eventName = data?.optString("eventName")

            // A null or empty event name sends nothing.
            if (StringUtils.isNotEmpty(eventName)) {
                TagEventTracker.onEvent(eventName)
            }
        } catch (e: Exception) {
            SaturnLog.logInfo(e.toString())
        }

    }
}
