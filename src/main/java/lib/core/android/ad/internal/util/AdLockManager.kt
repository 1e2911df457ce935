package lib.core.android.ad.internal.util

/**
 * One lock per ad id, so that loads of the same ad run one at a time. getLock hands out the id's
 * lock and releaseLock gives it back; the lock is dropped once nobody holds or waits for it.
 */
class AdLockManager private constructor() {

    private class Entry {
        var users = 0
    }

    private val locks = HashMap<Long, Entry>()

    @Synchronized
    fun getLock(adId: Long): Any {
        val entry = locks.getOrPut(adId) { Entry() }
        entry.users++
        return entry
    }

    @Synchronized
    fun releaseLock(adId: Long) {
        val entry = locks[adId] ?: return
        entry.users--
        if (entry.users <= 0) {
            locks.remove(adId)
        }
    }

    companion object {
        private val instance = AdLockManager()

        @JvmStatic
        fun getInstance(): AdLockManager = instance
    }
}
