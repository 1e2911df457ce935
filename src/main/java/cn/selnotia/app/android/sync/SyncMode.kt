package cn.selnotia.app.android.sync

/**
 * How the server takes an item: merged with its own data, or the client's copy wins.
 */
enum class SyncMode { merge, forceClient }
