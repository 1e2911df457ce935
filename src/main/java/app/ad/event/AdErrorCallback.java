/*
 * Library-only callback that receives the DisplayParam of an ad display that hit an error.
 */
package app.ad.event;

import androidx.annotation.RestrictTo;

import app.ad.display.DisplayParam;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface AdErrorCallback {
    void onAdError(@NotNull DisplayParam displayParam);
}
