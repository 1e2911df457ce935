package app.lib.shared.sdk.advert.util

import android.app.Activity
import android.content.SharedPreferences
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * What the ad SDK asks of the host app (AdSdk.tool): toasts, the network, the current activity,
 * the main thread and background tasks, preferences and local broadcasts.
 */
interface Tools {
    val currentActivity: Activity?

    fun currentActivity(): Activity?

    fun showToast(message: String)

    fun isMobileNetwork(): Boolean

    fun isWifiNetwork(): Boolean

    /** Whether the device is online, through the mobile network or Wi-Fi. */
    fun hasNetwork(): Boolean = isMobileNetwork() || isWifiNetwork()

    /** Runs the function on the main thread, at once when already there. */
    fun runOnMainThread(function: () -> Unit)

    fun runOnMain(function: () -> Unit)

    fun runOnUi(function: () -> Unit)

    /** Posts the function to the main thread, to run after what is queued there. */
    fun post(function: () -> Unit)

    fun postDelayed(function: () -> Unit, delayMillis: Long)

    /** Runs the function on the main thread after the delay. */
    fun runDelayed(function: () -> Unit, delayMillis: Long)

    /** Runs the function off the main thread. */
    fun execute(function: () -> Unit)

    fun getSharedPreferences(name: String): SharedPreferences

    fun broadcastManager(): LocalBroadcastManager
}
