package cn.callalin.android.sdk.priv.logic.stat.track.view

import androidx.annotation.RestrictTo

/**
 * The SDK's start touches this object only to initialise it (AdLoader.initSdk); no caller uses a member
 * of it, so it holds none.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
object LoadedViewLogic
