/*
 * Holds the ad and options that a load produces, plus a mutable layout result and a dialog
 * preference. BuildModelFactory creates it and RetryingAdLoader returns it. Equality and the hash
 * cover all four fields.
 */
package advert.load;

import app.ad.view.inflate.SubThreadLayoutResult;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Build model
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class BuildModel {
    @NotNull
    public final Ad ad;
    @NotNull
    public final AdOptions adOptions;
    /**
     * May be null and may be replaced after construction, like preferDialog; either change alters
     * equals and hashCode, so an instance should not be changed while it sits in a hash-based
     * collection.
     */
    @Nullable
    public SubThreadLayoutResult subTreadLayoutResult;
    public boolean preferDialog;

    public BuildModel(@NotNull Ad ad, @NotNull AdOptions adOptions, @Nullable SubThreadLayoutResult subTreadLayoutResult, boolean preferDialog) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(adOptions, "adOptions");
        this.ad = ad;
        this.adOptions = adOptions;
        this.subTreadLayoutResult = subTreadLayoutResult;
        this.preferDialog = preferDialog;
    }

    @NotNull
    public final Ad getAd() {
        return ad;
    }

    @NotNull
    public final AdOptions getAdOptions() {
        return adOptions;
    }

    public final boolean isPreferDialog() {
        return preferDialog;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BuildModel)) {
            return false;
        }
        BuildModel that = (BuildModel) o;
        return Intrinsics.areEqual(ad, that.ad) && Intrinsics.areEqual(adOptions, that.adOptions) && Intrinsics.areEqual(subTreadLayoutResult, that.subTreadLayoutResult) && preferDialog == that.preferDialog;
    }

    @Override
    public int hashCode() {
        // Combines the four field hashes with the multiplier 31; a null field contributes 0, and
        // preferDialog adds 1 or 0.
        int result = ad != null ? ad.hashCode() : 0;
        result = 31 * result + (adOptions != null ? adOptions.hashCode() : 0);
        result = 31 * result + (subTreadLayoutResult != null ? subTreadLayoutResult.hashCode() : 0);
        result = 31 * result + (preferDialog ? 1 : 0);
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "BuildModel(ad=" + ad +
                ", adOptions=" + adOptions +
                ", subTreadLayoutResult=" + subTreadLayoutResult +
                ", preferDialog=" + preferDialog +
                ")";
    }
}
