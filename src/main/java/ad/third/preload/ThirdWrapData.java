/*
 * Bundles a third-party view callback with the ids of the request, ad item and ad space, a
 * creation time, a viewed flag and the ad view it is bound to. Only viewed and view can change
 * after construction. equals and hashCode cover all seven fields, so two instances are equal only
 * when every field matches.
 */
package ad.third.preload;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.ad.AdView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ThirdWrapData {
    public final int adItemId;
    public final long createTime;
    public final long requestId;
    public final long spaceId;

    @NotNull
    public final ThirdViewCallback thirdData;
    /**
     * viewed and view are mutable yet part of equals and hashCode, so changing them after an
     * instance is stored in a hash-based collection changes its hash.
     */
    public boolean viewed;
    @Nullable
    public AdView view;

    public ThirdWrapData(@NotNull ThirdViewCallback thirdViewCallback, long requestId, int adItemId, long spaceId, boolean viewed, long createTime, @Nullable AdView adView) {
        // Only the callback is checked for null; view may be null and stays so until setView is
        // called.
        Intrinsics.checkNotNullParameter(thirdViewCallback, "thirdData");
        this.thirdData = thirdViewCallback;
        this.requestId = requestId;
        this.adItemId = adItemId;
        this.spaceId = spaceId;
        this.viewed = viewed;
        this.createTime = createTime;
        this.view = adView;
    }

    public final int getAdItemId() {
        return this.adItemId;
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    public final long getRequestId() {
        return this.requestId;
    }

    public final long getSpaceId() {
        return this.spaceId;
    }

    @NotNull
    public final ThirdViewCallback getThirdData() {
        return this.thirdData;
    }

    @Nullable
    public final AdView getView() {
        return this.view;
    }

    public final boolean isViewed() {
        return this.viewed;
    }

    public final void setView(@Nullable AdView adView) {
        this.view = adView;
    }

    public final void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    @Override
    @NotNull
    public String toString() {
        return "WrapData(thirdData=" + this.thirdData + ", requestId=" + this.requestId + ", adItemId=" + this.adItemId + ", spaceId=" + this.spaceId + ", viewed=" + this.viewed + ", createTime=" + this.createTime + ", view=" + this.view + ")";
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if (obj instanceof ThirdWrapData) {
                ThirdWrapData thirdWrapData = (ThirdWrapData) obj;
                // The callback and view are compared with null-tolerant equality, and all numeric
                // fields are compared with ==.
                if (Intrinsics.areEqual(this.thirdData, thirdWrapData.thirdData) && this.requestId == thirdWrapData.requestId) {
                    if (this.adItemId == thirdWrapData.adItemId) {
                        if (this.spaceId == thirdWrapData.spaceId) {
                            if (this.viewed == thirdWrapData.viewed) {
                                if (this.createTime == thirdWrapData.createTime && Intrinsics.areEqual(this.view, thirdWrapData.view)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
            return false;
        }
        // The identity case returns true before any field is read.
        return true;
    }

    @Override
    public int hashCode() {
        ThirdViewCallback thirdViewCallback = this.thirdData;
        int viewHash = 0;
        int hashCode = thirdViewCallback != null ? thirdViewCallback.hashCode() : 0;
        long requestIdValue = this.requestId;
        // This is the usual 31-multiplier fold in field order. Each long is reduced to an int by
        // xoring its high and low halves, so requestId 0x100000001 contributes (int)(0x100000001 ^
        // 0x1) = 0.
        int withAdItemId = ((((hashCode * 31) + ((int) (requestIdValue ^ (requestIdValue >>> 32)))) * 31) + this.adItemId) * 31;
        long spaceIdValue = this.spaceId;
        int withViewed = (((withAdItemId + ((int) (spaceIdValue ^ (spaceIdValue >>> 32)))) * 31) + (this.viewed ? 1 : 0)) * 31;
        long createTimeValue = this.createTime;
        int withCreateTime = (withViewed + ((int) (createTimeValue ^ (createTimeValue >>> 32)))) * 31;
        AdView adView = this.view;
        // A null view adds 0 to the hash.
        if (adView != null) {
            viewHash = adView.hashCode();
        }
        return withCreateTime + viewHash;
    }
}
