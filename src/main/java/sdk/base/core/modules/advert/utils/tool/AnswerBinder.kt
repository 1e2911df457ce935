package sdk.base.core.modules.advert.utils.tool

import androidx.annotation.RestrictTo

/**
 * AdStatRegistrar touches this object only so that it is initialised with the ad statistics; no
 * caller uses a member of it, so it holds none.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
object AnswerBinder
