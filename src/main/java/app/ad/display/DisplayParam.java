/*
 * Holds, in final fields, everything needed to display one ad in a view: the view and its internal
 * id, the ad and its chosen item, display options, a calcMode flag and the parent's width and
 * height measure specs. The view and options are checked non-null at construction. The ad and item
 * may be null, which isAdMissing reports. equals, hashCode and toString cover all eight fields in
 * the style of a Kotlin data class, so two params built from equal values compare equal and hash
 * alike.
 */
package app.ad.display;

import android.view.View;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class DisplayParam {
    public final long adViewInnerId;
    @Nullable
    public final Ad ad;
    @Nullable
    public final AdItem adItem;
    @NotNull
    public final AdOptions adOptions;
    public final boolean calcMode;
    /**
     * Raw MeasureSpec ints from the parent's measure pass; they have no getters and are read from
     * the fields directly.
     */
    public final int parentHeightMeasureSpec;
    public final int parentWidthMeasureSpec;
    @NotNull
    public final View view;

    /**
     * calcMode and both measure specs are stored exactly as given, with no range or mode checks.
     */
    public DisplayParam(long adViewInnerId, @NotNull View view, @Nullable Ad ad, @Nullable AdItem adItem, @NotNull AdOptions adOptions, boolean calcMode, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(adOptions, "adOptions");
        this.adViewInnerId = adViewInnerId;
        this.view = view;
        this.ad = ad;
        this.adItem = adItem;
        this.adOptions = adOptions;
        this.calcMode = calcMode;
        this.parentWidthMeasureSpec = parentWidthMeasureSpec;
        this.parentHeightMeasureSpec = parentHeightMeasureSpec;
    }

    @Nullable
    public final Ad getAd() {
        return this.ad;
    }

    @Nullable
    public final AdItem getAdItem() {
        return this.adItem;
    }

    @NotNull
    public final AdOptions getAdOptions() {
        return this.adOptions;
    }

    public final long getAdViewInnerId() {
        return this.adViewInnerId;
    }

    public final boolean isCalcMode() {
        return this.calcMode;
    }

    @NotNull
    public final View getView() {
        return this.view;
    }

    /**
     * True if either the ad or the item is null, even when the other one is set.
     */
    public final boolean isAdMissing() {
        return this.ad == null || this.adItem == null;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DisplayParam)) {
            return false;
        }
        DisplayParam displayParam = (DisplayParam) obj;
        // Every field takes part, with null-safe equality for the object fields and == for the
        // primitives, in line with hashCode.
        return this.adViewInnerId == displayParam.adViewInnerId && Intrinsics.areEqual(this.view, displayParam.view) && Intrinsics.areEqual(this.ad, displayParam.ad) && Intrinsics.areEqual(this.adItem, displayParam.adItem) && Intrinsics.areEqual(this.adOptions, displayParam.adOptions) && this.calcMode == displayParam.calcMode && this.parentWidthMeasureSpec == displayParam.parentWidthMeasureSpec && this.parentHeightMeasureSpec == displayParam.parentHeightMeasureSpec;
    }

    @Override
    public int hashCode() {
        long innerId = this.adViewInnerId;
        View currentView = this.view;
        // Folds each field into the result with multiplier 31. The long id is first reduced to int
        // by xoring its two halves, so id 1 gives 1 and id 2^32 also gives 1.
        int hashCode = (((((((((((((((int) (innerId ^ (innerId >>> 32))) * 31) + (currentView != null ? currentView.hashCode() : 0)) * 31) + (this.ad != null ? this.ad.hashCode() : 0)) * 31) + (this.adItem != null ? this.adItem.hashCode() : 0)) * 31) + (this.adOptions != null ? this.adOptions.hashCode() : 0)) * 31) + (this.calcMode ? 1 : 0)) * 31) + this.parentWidthMeasureSpec) * 31) + this.parentHeightMeasureSpec;
        return hashCode;
    }

    @Override
    @NotNull
    public String toString() {
        // Prints the fields in constructor order.
        return "DisplayParam(adViewInnerId=" + this.adViewInnerId + ", view=" + this.view + ", ad=" + this.ad + ", adItem=" + this.adItem + ", adOptions=" + this.adOptions + ", calcMode=" + this.calcMode + ", parentWidthMeasureSpec=" + this.parentWidthMeasureSpec + ", parentHeightMeasureSpec=" + this.parentHeightMeasureSpec + ")";
    }
}
