/*
 * Carries the ReforgeType chosen for an ad item; the item is only null-checked, not stored, so the
 * type is all a caller can read back.
 */
package advert.load;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.logic.common.ReforgeType;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * ReForge result
 */
public final class ReforgeResult {
    @NotNull
    public final ReforgeType type;

    public ReforgeResult(@NotNull AdItem adItem, @NotNull ReforgeType type) {
        Intrinsics.checkNotNullParameter(adItem, "adItem");
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
    }

    @NotNull
    public final ReforgeType getType() {
        return type;
    }
}
