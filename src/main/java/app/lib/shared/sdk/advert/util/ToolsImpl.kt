package app.lib.shared.sdk.advert.util

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.advert.core.AdSdk
import app.core.util.NetworkUtils
import app.core.util.ToastUtils
import cn.callalin.android.core.config.CallalinConfig

/**
 * Tools of the ad SDK, on the app's own helpers.
 */
class ToolsImpl : Tools {
    private val handler = Handler(Looper.getMainLooper())

    override val currentActivity: Activity?
        get() = CallalinConfig.getCurrentActivity()

    override fun currentActivity(): Activity? {
        return CallalinConfig.getCurrentActivity()
    }

    override fun showToast(message: String) {
        ToastUtils.show(message)
    }

    override fun isMobileNetwork(): Boolean {
        return NetworkUtils.isMobileNetwork()
    }

    override fun isWifiNetwork(): Boolean {
        return NetworkUtils.isWifiConnected()
    }

    override fun runOnMainThread(function: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            function()
        } else {
            handler.post(function)
        }
    }

    override fun runOnMain(function: () -> Unit) {
        runOnMainThread(function)
    }

    override fun runOnUi(function: () -> Unit) {
        runOnMainThread(function)
    }

    override fun post(function: () -> Unit) {
        handler.post(function)
    }

    override fun postDelayed(function: () -> Unit, delayMillis: Long) {
        handler.postDelayed(function, delayMillis)
    }

    override fun runDelayed(function: () -> Unit, delayMillis: Long) {
        postDelayed(function, delayMillis)
    }

    override fun execute(function: () -> Unit) {
        AdSdk.taskManager.submitTask(function)
    }

    override fun getSharedPreferences(name: String): SharedPreferences {
        return AdSdk.context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    override fun broadcastManager(): LocalBroadcastManager {
        return LocalBroadcastManager.getInstance(AdSdk.context)
    }
}
