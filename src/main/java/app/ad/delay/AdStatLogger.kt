package app.ad.delay

import android.util.Log

/**
 * Logs the ad SDK's statistic events (an event name and its parameters) to the log, under the
 * tag "AdStat"; the statistics service itself is not part of this app.
 */
object AdStatLogger {

    @JvmField
    val instance: AdStatLogger = this

    private const val TAG = "AdStat"

    fun log(event: String, vararg params: String?) {
        Log.i(TAG, if (params.isEmpty()) event else event + " " + params.joinToString(","))
    }
}
