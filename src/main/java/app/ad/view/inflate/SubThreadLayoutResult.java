/*
 * Value wrapper around a list of SubThreadLayoutInfo, compared and hashed by that list alone. The
 * constructor stores the list reference as given without copying it, so later changes made through
 * the caller's reference show in this result.
 */
package app.ad.view.inflate;

import androidx.annotation.RestrictTo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class SubThreadLayoutResult {
    @NotNull
    public final List<SubThreadLayoutInfo> layoutList;

    public SubThreadLayoutResult(@NotNull List<SubThreadLayoutInfo> layoutList) {
        super();
        Intrinsics.checkParameterIsNotNull(layoutList, "layoutList");
        this.layoutList = layoutList;
    }

    // Default-argument constructor: bit 0 of mask means layoutList was omitted
    public SubThreadLayoutResult(List list, int mask, DefaultConstructorMarker marker) {
        // SubThreadLayoutResult() passes mask 1, so (1 & 1) != 0 picks a fresh empty ArrayList and
        // the null list argument is never used; a mask with bit 0 clear keeps the list passed in.
        this((mask & 1) != 0 ? new ArrayList() : list);
    }

    public SubThreadLayoutResult() {
        this((List) null, 1, (DefaultConstructorMarker) null);
    }

    @Override
    @NotNull
    public String toString() {
        return "SubTreadLayoutResult(layoutList=" + this.layoutList + ")";
    }

    @Override
    public int hashCode() {
        List<SubThreadLayoutInfo> list = this.layoutList;
        return list != null ? list.hashCode() : 0;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof SubThreadLayoutResult) {
                SubThreadLayoutResult that = (SubThreadLayoutResult) other;
                // Lists are equal when List.equals holds, meaning the same size and equal elements
                // in the same order.
                if (Intrinsics.areEqual(this.layoutList, that.layoutList)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
