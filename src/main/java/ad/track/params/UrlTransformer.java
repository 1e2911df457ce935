/*
 * Contract for turning one URL string into another before tracking.
 */
package ad.track.params;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface UrlTransformer {

    @NotNull
    String transform(@NotNull String url);
}
