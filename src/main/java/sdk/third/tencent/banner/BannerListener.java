/*
 * Callback for a banner load: onAdError gets the exception and a message that may be null, and
 * onAdLoaded gets the loaded ad data.
 */
package sdk.third.tencent.banner;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.priv.tencent.banner.TencentFlowToBannerAdData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface BannerListener {
    void onAdError(@NotNull Exception exception, @Nullable String message);

    void onAdLoaded(@NotNull TencentFlowToBannerAdData adData);
}
