/*
 * Handles postEvent by passing the spaceId, parsed as a long with default 0, and the raw event
 * string, possibly null, to AdEvent.logEventById, then returns null to JS.
 */
package cn.callalin.android.sdk.priv.item.h5

import app.webview.html5.JsBridge
import lib.common.android.advert.internal.util.ParamParser
import cn.callalin.android.sdk.priv.logic.stat.event.AdEvent

/**
 * @description 事件打点
 */
internal object PostEventHandler : JsBridge.BridgeFunction {
    override fun invoke(params: MutableMap<String, String>): String? {
        val spaceId = ParamParser.parseLong(params["spaceId"], 0)
        val event = params["event"]
        AdEvent.logEventById(spaceId, event)
        return null
    }

}
