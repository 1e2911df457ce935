/*
 * Mutable holder for an AdClickListener. The SkyDexReward passed to the constructor or to
 * attachReward is never stored, so only the listener survives.
 */
package app.ad.model;

import androidx.annotation.RestrictTo;

import app.advert.core.AdClickListener;

import com.handsgo.jiakao.android.SkyDexReward;

import org.jetbrains.annotations.Nullable;

@RestrictTo(value= RestrictTo.Scope.LIBRARY)
public final class AdWrapper {

    @Nullable
    public AdClickListener ad;

    @Nullable
    public final AdClickListener getAd() {
        return ad;
    }

    public final void setAd(@Nullable AdClickListener ad) {
        this.ad = ad;
    }

    /**
     * ttAd is not kept; only ad is assigned.
     */
    public AdWrapper(@Nullable SkyDexReward ttAd, @Nullable AdClickListener ad) {
        this.ad = ad;
    }

    public AdWrapper() {
        this(null, null);
    }

    public final void attachReward(@Nullable SkyDexReward ttAd) {
        // 空实现
    }
}
