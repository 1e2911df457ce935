/*
 * Callback contract for a media ad load: onLoaded receives the ad paired with its loader, and
 * onReceiveError receives a non-null failure.
 */
package ad.third.media;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface MediaLoadListener {

    void onLoaded(@NotNull MediaLoadResult result);

    void onReceiveError(@NotNull Throwable e);

}
