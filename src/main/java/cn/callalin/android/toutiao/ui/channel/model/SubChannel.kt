/*
 * Serializable, mutable sub-channel record; all fields have defaults, so it can be built with no
 * arguments.
 */
package cn.callalin.android.toutiao.ui.channel.model

import androidx.annotation.RestrictTo
import java.io.Serializable

@RestrictTo(RestrictTo.Scope.LIBRARY)
data class SubChannel(
        var id: Long = 0,
        var name: String = "",
        var icon: String = ""
) : Serializable
