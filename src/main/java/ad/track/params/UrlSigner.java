/*
 * Contract for producing a signed form of a URL with a given key.
 */
package ad.track.params;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface UrlSigner {

    @NotNull
    String sign(@NotNull String url, @NotNull String signKey);
}
