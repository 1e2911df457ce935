/*
 * Contract for sending a tracking request for one URL.
 */
package ad.track.params;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface UrlTracker {

    void track(@NotNull String url);
}
