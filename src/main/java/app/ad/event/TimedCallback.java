/*
 * Library-only callback that receives an elapsed time value together with the AdMarker it applies
 * to.
 */
package app.ad.event;

import androidx.annotation.RestrictTo;

import app.advert.view.AdMarker;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface TimedCallback {
    void onElapsed(long time, @NotNull AdMarker adMarker);
}
