/*
 * Immutable value holder that pairs third-party ad data with a space id and a creation time.
 * equals, hashCode and toString cover all three fields, in the style of a Kotlin data class.
 */
package app.ad.wrap;

import androidx.annotation.RestrictTo;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(value= RestrictTo.Scope.LIBRARY)
public final class ThirdDataWrapper {

    @NotNull
    public final Object thirdData;
    public final long spaceId;
    public final long createTime;

    @NotNull
    public final Object getThirdData() {
        return this.thirdData;
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // The same reference is equal at once; otherwise only another ThirdDataWrapper whose
        // thirdData is equal and whose two longs match is equal.
        if (this != other) {
            if (other instanceof ThirdDataWrapper) {
                ThirdDataWrapper that = (ThirdDataWrapper) other;
                if (Intrinsics.areEqual(this.thirdData, that.thirdData) && spaceId == that.spaceId && this.createTime == that.createTime)
                    return true;
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        Object thirdData = this.thirdData;
        // Fields are combined with multiplier 31; each long is folded to an int by XORing its high
        // and low 32 bits, so a spaceId of 1L<<32 folds to 1.
        int result = (thirdData != null ? thirdData.hashCode() : 0) * 31;
        long spaceId = this.spaceId;
        long createTime = this.createTime;
        return (result + (int) (spaceId ^ spaceId >>> 32)) * 31 + (int) (createTime ^ createTime >>> 32);
    }

    @NotNull
    @Override
    public String toString() {
        // The printed class label is WrapData, not the class name.
        return "WrapData(thirdData=" + this.thirdData + ", spaceId=" + spaceId + ", createTime=" + this.createTime + ")";
    }

    public ThirdDataWrapper(@NotNull Object thirdData, long spaceId, long createTime) {
        this.thirdData = thirdData;
        this.spaceId = spaceId;
        this.createTime = createTime;
    }
}
