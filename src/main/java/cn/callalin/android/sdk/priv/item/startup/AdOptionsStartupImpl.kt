package cn.callalin.android.sdk.priv.item.startup

import androidx.annotation.RestrictTo
import app.advert.util.ActivityUtils
import cn.callalin.android.sdk.advert.ad.AdOptions

/**
 * The options of the start-up (splash) ad: its space becomes the SDK's start-up space, which the
 * start-up sizes, statistics and item configs go by.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdOptionsStartupImpl(adId: Int) : AdOptions(adId) {
    init {
        style = Style.STARTUP
        ActivityUtils.setStartupSpaceId(adId)
    }
}
