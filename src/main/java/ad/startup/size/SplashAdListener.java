/*
 * Callbacks fired when a splash ad is clicked and when it is dismissed.
 */
package ad.startup.size;

import androidx.annotation.RestrictTo;

@RestrictTo(value= RestrictTo.Scope.LIBRARY)
public interface SplashAdListener {
    void onAdClick();

    void onAdDismissed();
}
