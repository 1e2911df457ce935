/*
 * Holds the inputs for the second, per-item filtering pass: the ad, a target aspect ratio, the
 * largest allowed ratio difference and an optional extra item filter. DataBuildLogicImpl builds
 * one per build call from the request's options and hands it to AdFilterChain2. All fields are
 * final, and equality, hashing and toString each cover all four of them.
 */
package advert.data.params;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdItemFilterParams {

    @NotNull
    public final Ad ad;
    public final float aspectRatio;
    public final float maxAspectRatioDif;
    /**
     * May be null; null fields compare equal in equals and hash to 0.
     */
    @Nullable
    public final AdOptions.AdItemFilter additionFilter;

    public AdItemFilterParams(@NotNull Ad ad, float aspectRatio, float maxAspectRatioDif, @Nullable AdOptions.AdItemFilter additionFilter) {
        this.ad = ad;
        this.aspectRatio = aspectRatio;
        this.maxAspectRatioDif = maxAspectRatioDif;
        this.additionFilter = additionFilter;
    }

    @NotNull
    public final Ad getAd() {
        return this.ad;
    }

    @Nullable
    public final AdOptions.AdItemFilter getAdditionFilter() {
        return this.additionFilter;
    }

    public final float getAspectRatio() {
        return this.aspectRatio;
    }

    public final float getMaxAspectRatioDif() {
        return this.maxAspectRatioDif;
    }


    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o){
            return true;
        }
        if (o instanceof AdItemFilterParams){
            AdItemFilterParams that = (AdItemFilterParams) o;
            if (!Intrinsics.areEqual(this.ad, that.ad)){
                return false;
            }
            // Float.compare rather than == so NaN equals NaN and 0.0 differs from -0.0, matching
            // the floatToIntBits values used in hashCode.
            if (Float.compare(this.aspectRatio, that.aspectRatio) != 0){
                return false;
            }
            if (Float.compare(this.maxAspectRatioDif, that.maxAspectRatioDif) != 0){
                return false;
            }
            if (!Intrinsics.areEqual(this.additionFilter, that.additionFilter)){
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is folded in with the usual multiply-by-31 step, in the same order equals
        // checks them.
        int result = this.ad != null ? this.ad.hashCode() : 0;
        result = 31 * result + Float.floatToIntBits(this.aspectRatio);
        result = 31 * result + Float.floatToIntBits(this.maxAspectRatioDif);
        AdOptions.AdItemFilter filter = this.additionFilter;
        result = 31 * result + (filter != null ? filter.hashCode() : 0);
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "AdItemFilterParams(ad=" + this.ad + ", aspectRatio=" + this.aspectRatio + ", maxAspectRatioDif=" + this.maxAspectRatioDif + ", additionFilter=" + this.additionFilter + ")";
    }

}
