package cn.selnotia.app.android.sync

class SyncRequest {
    var clientTimeMillis: Long = 0
    var items: MutableList<SyncItem> = ArrayList()
}
