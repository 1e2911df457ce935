package lib.shared.android.sdk.advert.tools

import android.content.Context
import app.activity.RemoteConfig
import app.core.util.ScreenUtils

/**
 * Whether a start-up ad's deep link is watched for MIUI's "open another app" dialog: a remote
 * switch per ad id, and the MIUI version that shows the dialog.
 */
object MIUIDPLManager {
    /** Comma-separated ids of the ads whose deep links are watched. */
    private const val KEY_INTERCEPT_AD_IDS = "advert_miui_dpl_intercept_ids"

    /** Lowest MIUI version code that asks before a deep link opens another app. */
    private const val KEY_MIN_VERSION_CODE = "advert_miui_dpl_min_version_code"

    fun isIntercept(adId: Int): Boolean {
        val ids = RemoteConfig.getInstance().getConfig(KEY_INTERCEPT_AD_IDS) ?: return false
        return ids.split(',').any { it.trim() == adId.toString() }
    }

    fun checkMIUIVersion(context: Context): Boolean {
        if (!ScreenUtils.isMiui()) {
            return false
        }
        val minVersion = RemoteConfig.getInstance().getConfig(KEY_MIN_VERSION_CODE)?.trim()?.toIntOrNull() ?: 0
        val versionCode = systemProperty("ro.miui.ui.version.code")?.trim()?.toIntOrNull() ?: return false
        return versionCode >= minVersion
    }

    private fun systemProperty(name: String): String? {
        val properties = Class.forName("android.os.SystemProperties")
        return properties.getMethod("get", String::class.java).invoke(null, name) as String?
    }
}
