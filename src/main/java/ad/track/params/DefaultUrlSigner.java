/*
 * Implements UrlSigner by passing the URL and key to RequestUtils.buildFullUrl, with an empty
 * first argument and a null last one.
 */
package ad.track.params;

import androidx.annotation.RestrictTo;

import app.net.request.util.RequestUtils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class DefaultUrlSigner implements UrlSigner {
    @Override
    @NotNull
    public String sign(@NotNull String url, @NotNull String signKey) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(signKey, "signKey");
        String signed = RequestUtils.buildFullUrl("", url, signKey, null);
        // Throws if buildFullUrl returns null, so sign never returns null.
        Intrinsics.checkExpressionValueIsNotNull(signed, "RequestUtils.buildFullUrl(\"\", url, signKey, null)");
        return signed;
    }
}
