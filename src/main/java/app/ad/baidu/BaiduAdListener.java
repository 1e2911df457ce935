/*
 * Callback for a feed ad request: success delivers the wrapped ad and an optional click listener,
 * and failure delivers the exception and an optional request id.
 */
package app.ad.baidu;

import androidx.annotation.RestrictTo;

import app.advert.core.AdClickListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface BaiduAdListener {
    void onAdLoaded(@NotNull BaiduFeedAd ad,
                    @Nullable AdClickListener adClickListener);

    void onAdFailed(@NotNull Exception reason,
                    @Nullable String requestId);
}
