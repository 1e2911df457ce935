package cn.selnotia.app.android.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.utils.eventbus.event.NetworkChangedEvent

/**
 * Turns each connectivity broadcast into a [NetworkChangedEvent] on the LiveBus, telling whether a
 * network is connected now.
 */
class NetworkChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != ConnectivityManager.CONNECTIVITY_ACTION) return
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val connected = manager?.activeNetworkInfo?.isConnected == true
        LiveBus.postEvent(NetworkChangedEvent(connected))
    }
}
