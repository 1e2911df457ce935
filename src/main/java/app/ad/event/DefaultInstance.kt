package app.ad.event

import androidx.annotation.RestrictTo

/**
 * The receiver of the SDK's event functions (addDismissListener, notifyAdClick, ...): one
 * process-wide instance, DefaultInstance.INSTANCE from Java.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
object DefaultInstance
