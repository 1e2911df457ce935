/*
 * Immutable pair of an Ad and the ToutiaoRewardAdWrapper that goes with it, passed to
 * ToutiaoLoadListener.onLoaded.
 */
package ad.third.toutiao2;

import androidx.annotation.RestrictTo;

import app.ad.toutiao.ToutiaoRewardAdWrapper;

import cn.callalin.android.sdk.advert.bean.Ad;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ToutiaoLoadResult {

    @NotNull
    public final Ad ad;
    @NotNull
    public final ToutiaoRewardAdWrapper wrapper;

    @NotNull
    public final Ad getAd() {
        return ad;
    }

    @NotNull
    public final ToutiaoRewardAdWrapper getWrapper() {
        return wrapper;
    }

    /**
     * The wrapper argument is stored in the field named wrapper, and a null in either argument
     * throws before any assignment.
     */
    public ToutiaoLoadResult(@NotNull Ad ad, @NotNull ToutiaoRewardAdWrapper toutiaoRewardAd) {
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        Intrinsics.checkParameterIsNotNull(toutiaoRewardAd, "toutiaoRewardAd");
        this.ad = ad;
        this.wrapper = toutiaoRewardAd;
    }

}
