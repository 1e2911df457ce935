/*
 * Library-internal hook that is told when an ad is displayed and receives its build model.
 */
package app.ad.display;

import advert.load.BuildModel;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface AdDisplayCallback {
    void onDisplay(@NotNull BuildModel buildModel);
}
