/*
 * Immutable holder that groups the Ad being requested, its AdWrapper data and the
 * ThirdRewardLoader handling it, so the three can be passed around together. All three are checked
 * non-null at construction and exposed both as public final fields and through getters.
 */
package app.advert.third.reward;

import androidx.annotation.RestrictTo;

import app.ad.model.AdWrapper;

import cn.callalin.android.sdk.advert.bean.Ad;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ThirdLoadContext {

    @NotNull
    public final Ad ad;

    @NotNull
    public final AdWrapper data;

    @NotNull
    public final ThirdRewardLoader loader;

    public ThirdLoadContext(@NotNull Ad ad, @NotNull AdWrapper adWrapper, @NotNull ThirdRewardLoader thirdRewardLoader) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(adWrapper, "data");
        Intrinsics.checkNotNullParameter(thirdRewardLoader, "loader");
        this.ad = ad;
        this.data = adWrapper;
        this.loader = thirdRewardLoader;
    }

    @NotNull
    public final Ad getAd() {
        return this.ad;
    }

    @NotNull
    public final AdWrapper getData() {
        return this.data;
    }

    @NotNull
    public final ThirdRewardLoader getLoader() {
        return this.loader;
    }
}
