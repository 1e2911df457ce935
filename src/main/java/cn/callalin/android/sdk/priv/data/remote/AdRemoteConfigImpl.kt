package cn.callalin.android.sdk.priv.data.remote

import androidx.annotation.RestrictTo
import app.activity.RemoteConfig
import app.advert.config.AdTimeConfig

/**
 * The ad SDK's settings, read from the app's remote config, with the SDK's defaults where the
 * remote config has no value.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
object AdRemoteConfigImpl : AdTimeConfig {
    private const val DAY_SECONDS = 24 * 60 * 60L

    private fun config(): RemoteConfig = RemoteConfig.getInstance()

    private fun longConfig(key: String, defaultValue: Long): Long {
        return config().getConfig(key)?.trim()?.toLongOrNull() ?: defaultValue
    }

    /** Whether the drive page opens on its default tab. */
    val isDefaultTabEnabled: Boolean
        get() = config().getBooleanConfig("advert_drive_default_tab", false)

    override fun isAllowed(str: String): Boolean {
        return config().getBooleanConfig(str, true)
    }

    override fun getMaxCacheAge(): Long {
        return longConfig("advert_max_cache_age", DAY_SECONDS * 1000L)
    }

    override fun getMinInterval(): Long {
        return longConfig("advert_min_interval", 0L)
    }

    override fun getScoreThreshold(): Float {
        return config().getConfig("advert_score_threshold")?.trim()?.toFloatOrNull() ?: 0f
    }

    override fun getWeight(): Float {
        return config().getConfig("advert_weight")?.trim()?.toFloatOrNull() ?: 1f
    }

    /** Only the URLs of the maker's own hosts are signed. */
    override fun isTransformable(url: String): Boolean {
        return config().isVendorUrl(url)
    }

    override fun downloadExpireSeconds(): Long {
        return longConfig("advert_download_expire_seconds", -1L)
    }

    override fun isInnerViewIdEnabled(): Boolean {
        return config().getBooleanConfig("advert_inner_view_id", false)
    }

    override fun defaultDownloadExpireSeconds(): Long {
        return 7 * DAY_SECONDS
    }
}
