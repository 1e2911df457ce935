package cn.selnotia.app.android.utils.eventbus.event

class NetworkChangedEvent(val isConnected: Boolean)
