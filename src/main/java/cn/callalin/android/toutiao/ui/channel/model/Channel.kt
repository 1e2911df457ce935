/*
 * Serializable, mutable channel record whose id, name and icon default to zero or empty.
 */
package cn.callalin.android.toutiao.ui.channel.model

import androidx.annotation.RestrictTo
import java.io.Serializable

@RestrictTo(RestrictTo.Scope.LIBRARY)
data class Channel(
        var channelId: Long = 0,
        var name: String = "",
        var icon: String = ""
) : Serializable
