package cn.callalin.android.sdk.priv.util.debug.activity

import android.app.Activity
import androidx.annotation.RestrictTo
import app.advert.core.AdSdk

/**
 * The debug page of the ad id mappings (DebugHelper.setOidMapping).
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdIdMappingActivity : Activity() {
    companion object {
        /** Drops every ad id mapping. */
        @JvmStatic
        fun clearMappings() {
            val mappings = AdSdk.debug.getOidMap() ?: return
            for (key in mappings.keys) {
                AdSdk.debug.removeOidEntry(key)
            }
        }
    }
}
