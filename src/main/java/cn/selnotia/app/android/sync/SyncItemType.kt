package cn.selnotia.app.android.sync

enum class SyncItemType { examLog, questionStatus, questionLocation }
