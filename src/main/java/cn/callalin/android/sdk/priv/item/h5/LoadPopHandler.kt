/*
 * Handles the loadPop call by asking AdLoader to create a dialog-style ad for the current
 * activity, using the spaceId parameter parsed as an Int with default 0.
 */
package cn.callalin.android.sdk.priv.item.h5

import ad.facade.AdLoader
import app.advert.core.AdSdk
import app.webview.html5.JsBridge
import lib.common.android.advert.internal.util.ParamParser
import cn.callalin.android.sdk.advert.ad.AdOptions

/**
 * @description 加载弹窗广告
 */
internal object LoadPopHandler : JsBridge.BridgeFunction {
    override fun invoke(params: MutableMap<String, String>): String? {
        val spaceId = ParamParser.parseInt(params["spaceId"], 0)
        val activity = AdSdk.tool.currentActivity()
        // Nothing is created when there is no current activity or it is finishing; JS always
        // receives null.
        if (activity != null && activity.isFinishing.not()) {
            AdLoader.getInstance().createAdForActivity(
                    activity,
                    AdOptions.Builder(spaceId)
                            .apply { style(AdOptions.Style.DIALOG) }
                            .build(),
                    null)
        }
        return null
    }
}
