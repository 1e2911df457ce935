/*
 * Holds one tracked ad download as a serializable record: its URL, the web ad parameters it came
 * from, the resolved package name and when that name was stored.
 */
package cn.callalin.android.sdk.priv.logic.stat.web.download

import androidx.annotation.RestrictTo

import cn.callalin.android.sdk.priv.logic.stat.web.AdWebParams

import java.io.Serializable

@RestrictTo(RestrictTo.Scope.LIBRARY)
data class AdDownloadInfo(
    var url: String? = null,
    var adWebParams: AdWebParams? = null,
    var packageInfo: String? = null,
    var downloadedTime: Long = 0
) : Serializable {

    /**
     * Equality ignores every field but url, so records with the same URL match even with different
     * params or package; a null url equals only another null url.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != AdDownloadInfo::class.java) return false

        other as AdDownloadInfo

        if (url != null) {
            if (url != other.url) return false
        } else if (other.url != null) return false

        return true
    }

    override fun hashCode(): Int {
        return url?.hashCode() ?: 0
    }
}
