/*
 * Bundles a name with an ad and its options for one ad request. The ad and options are public
 * fields that can be reassigned, while the name is fixed at construction.
 */
package app.ad.request;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 携带名称、广告数据 {@link Ad} 和广告的参数 {@link AdOptions}。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdRequest {
    @NotNull
    public Ad ad;
    @NotNull
    public AdOptions adOptions;

    @NotNull
    public final String name;

    /**
     * A null ad or adOptions fails at once through the Intrinsics checks; a null name is stored as
     * an empty string, so getName never returns null.
     */
    public AdRequest(@Nullable String name, @NotNull Ad ad, @NotNull AdOptions adOptions) {
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        Intrinsics.checkParameterIsNotNull(adOptions, "adOptions");

        this.ad = ad;
        this.adOptions = adOptions;
        this.name = name == null ? "" : name;
    }

    @NotNull
    public final Ad getAd() {
        return ad;
    }

    @NotNull
    public final AdOptions getAdOptions() {
        return adOptions;
    }

    @NotNull
    public final String getName() {
        return name;
    }
}
