package app.ad.viewutil;

import cn.callalin.android.sdk.advert.bean.AdItem;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

public final class AdItemUtils {
    /**
     * A null item yields false. Otherwise the item's type is compared with "proxy-sdk".
     */
    public static final boolean isProxySdk(@Nullable AdItem adItem) {
        if (adItem == null) {
            return false;
        }
        return Intrinsics.areEqual(adItem.getType(), "proxy-sdk");
    }

    /**
     * True for an item that is there and has not expired yet (an expiredTime of zero or less
     * means it never expires).
     */
    public static final boolean isValid(@Nullable AdItem adItem) {
        if (adItem == null) {
            return false;
        }
        long expiredTime = adItem.getExpiredTime();
        return expiredTime <= 0 || expiredTime >= System.currentTimeMillis();
    }
}
