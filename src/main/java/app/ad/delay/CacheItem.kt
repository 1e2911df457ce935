package app.ad.delay

/**
 * An entry of [VideoCacheManager]: the cached value, the key it is stored under, and when it
 * expires (epoch milliseconds).
 */
interface CacheItem {

    /** Called with the key the entry is stored under, before it is stored. */
    fun bindKey(key: String)

    fun value(): Any

    fun expireTime(): Long
}
