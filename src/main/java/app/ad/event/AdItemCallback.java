package app.ad.event;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface AdItemCallback {
    /** An item of the ad was clicked; some listeners take it as onAdClicked. */
    default void onAdItem(@NotNull Ad ad, @NotNull AdItem adItem) {
        onAdClicked(ad, adItem);
    }

    default void onAdClicked(@NotNull Ad ad, @NotNull AdItem adItem) {
    }
}
