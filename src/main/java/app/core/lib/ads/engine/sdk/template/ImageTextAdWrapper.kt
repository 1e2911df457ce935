package app.core.lib.ads.engine.sdk.template

import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * A loaded Toutiao template ad and the view it drew itself into.
 */
class ImageTextAdWrapper(val ad: TTNativeExpressAd) {
    val view: View
        get() = ad.expressAdView
}
