/*
 * Storage contract for adverts and their ad items: lookups by advert id and type, saves and
 * updates from AdOptions plus AdItem, load-state saves, and a count and clear. Only saveClickTime
 * has a body, and it delegates to saveAdItem.
 */
package advert.db.store;

import androidx.annotation.RestrictTo;

import app.ad.result.AdNetworkLoadResult;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.data.db.entity.AdItemEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 功能：数据库操作封装
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface AdvertDao {

    /**
     * Returns the advert wrapped in AdvertRecord so callers can check expiry and check time, or
     * null when none is found.
     */
    @Nullable
    AdvertRecord findAdvert(long advertId, @Nullable String adType);

    @Nullable
    AdItemEntity findAdItem(long advertId, long adItemId, @Nullable String adType);

    void saveAdItem(@NotNull AdOptions adOptions, @NotNull AdItem adItem);

    /** Keeps the item's click time: saveAdItem records it. */
    default void saveClickTime(@NotNull AdOptions adOptions, @NotNull AdItem adItem) {
        saveAdItem(adOptions, adItem);
    }

    void updateAdItem(@NotNull AdOptions adOptions, @NotNull AdItem adItem);

    void saveAdvertState(@NotNull AdOptions adOptions, @NotNull AdNetworkLoadResult loadingState);

    void saveAdItemEntity(@NotNull AdItemEntity adItemEntity);

    int countAdverts();

    int clear();
}
