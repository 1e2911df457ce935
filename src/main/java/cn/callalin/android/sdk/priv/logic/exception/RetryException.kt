package cn.callalin.android.sdk.priv.logic.exception

import androidx.annotation.RestrictTo
import advert.data.params.AdRequestParams
import cn.callalin.android.sdk.advert.ad.exception.AdRuntimeException

/**
 * Holds the request parameters that went with this failure, so a catcher can tell which request it
 * was.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class RetryException(params: AdRequestParams, cause: Throwable? = null)
    : AdRuntimeException(cause) {

    val params = params

    /** Default-arguments bridge for Java callers: bit 2 of mask means cause defaults to null. */
    constructor(params: AdRequestParams, cause: Throwable?, mask: Int, marker: Any?) :
        this(params, if (mask and 2 != 0) null else cause)
}
