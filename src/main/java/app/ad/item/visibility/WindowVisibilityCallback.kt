package app.ad.item.visibility

import androidx.annotation.RestrictTo

/**
 * Receives window visibility changes. The callback parameter is optional and defaults to null.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
interface WindowVisibilityCallback {

    /**
     * 窗口可见性发生变化
     */
    fun windowVisibilityChanged(visibility: Int, callback: (() -> Unit)? = null)

}
