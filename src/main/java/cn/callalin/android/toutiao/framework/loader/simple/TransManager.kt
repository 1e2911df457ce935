/*
 * Holds a lock-guarded shared list pairing response objects with transform callbacks, matched by
 * identity.
 */
package cn.callalin.android.toutiao.framework.loader.simple

import app.net.model.FetchResponse

object TransManager {
    @JvmStatic
    private val transPairs = ArrayList<Pair<Any?, Any?>>()

    fun <T, R> removeTrans(t: FetchResponse<out T>): ((T?) -> R)? = synchronized(transPairs) {
        ((transPairs.firstOrNull { it.first === t } ?.second) as? ((T?) -> R))
                .also {
                    // Every pair for this response is dropped, not just the one returned, so
                    // duplicates cannot linger.
                    transPairs.removeAll { it.first === t }
                }
    }
}
