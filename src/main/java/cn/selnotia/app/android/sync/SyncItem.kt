package cn.selnotia.app.android.sync

/**
 * One item of a sync upload: its type, how the server merges it, when it was made and its data.
 */
class SyncItem {
    var type: SyncItemType? = null
    var syncMode: SyncMode? = null
    var timeMillis: Long = 0
    var data: String? = null
}
