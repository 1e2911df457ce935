/*
 * Immutable value holding a DisplayConfig, the inner View and an ad item id, with equality and
 * hashing over all three fields. The int constructor widens its id to long and delegates, so
 * SubThreadLayoutInfo(c, v, 7) equals SubThreadLayoutInfo(c, v, 7L).
 */
package app.ad.view.inflate;

import android.view.View;

import androidx.annotation.RestrictTo;

import app.ad.display2.DisplayConfig;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class SubThreadLayoutInfo {
    @NotNull
    public final DisplayConfig layoutInfo;
    @NotNull
    public final View innerView;
    public final long adItemId;

    /** For an item known by its int advert id. */
    public SubThreadLayoutInfo(@NotNull DisplayConfig layoutInfo, @NotNull View innerView, int adItemId) {
        this(layoutInfo, innerView, (long) adItemId);
    }

    public SubThreadLayoutInfo(@NotNull DisplayConfig layoutInfo, @NotNull View innerView, long adItemId) {
        // Throws on a null layoutInfo or innerView, so both reference fields stay non-null for the
        // object's lifetime.
        Intrinsics.checkParameterIsNotNull(layoutInfo, "layoutInfo");
        Intrinsics.checkParameterIsNotNull(innerView, "innerView");
        this.layoutInfo = layoutInfo;
        this.innerView = innerView;
        this.adItemId = adItemId;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // The same reference is equal at once; otherwise other must be a SubThreadLayoutInfo with
        // an equal config and view, compared through equals, and the same id, or the result is
        // false.
        if (this != other) {
            if (other instanceof SubThreadLayoutInfo) {
                SubThreadLayoutInfo that = (SubThreadLayoutInfo) other;
                if (Intrinsics.areEqual(this.layoutInfo, that.layoutInfo) && Intrinsics.areEqual(this.innerView, that.innerView)) {
                    boolean sameAdItemId = this.adItemId == that.adItemId;
                    if (sameAdItemId) {
                        return true;
                    }
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        DisplayConfig config = this.layoutInfo;
        // Combines the two hashes as config * 31 + view, then multiplies by 31 before the id is
        // added, following the field order equals compares.
        int result = ((config != null ? config.hashCode() : 0) * 31 + (this.innerView != null ? this.innerView.hashCode() : 0)) * 31;
        long id = this.adItemId;
        // Folds the 64-bit id into 32 bits by xoring its high word into its low word: id 5 gives
        // 5, and id 1L << 32 gives (1L << 32) ^ 1, which casts to 1.
        return result + (int) (id ^ id >>> 32);
    }

    @Override
    @NotNull
    public String toString() {
        return "SubThreadLayoutInfo(layoutInfo=" + this.layoutInfo + ", innerView=" + this.innerView + ", adItemId=" + this.adItemId + ")";
    }
}
