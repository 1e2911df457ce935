/*
 * Wraps an AdvertEntity and answers time checks against the device clock in epoch milliseconds.
 */
package advert.db.store;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.priv.data.db.entity.AdvertEntity;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdvertRecord {

    @NotNull
    public final AdvertEntity entity;

    public AdvertRecord(@NotNull AdvertEntity advertEntity) {
        this.entity = advertEntity;
    }

    public final boolean isExpired() {
        // The comparison is strict: at exactly expiredTime the advert is not yet expired, and
        // isCheckDue treats checkTime the same way.
        return System.currentTimeMillis() > entity.getExpiredTime();
    }

    @NotNull
    public final AdvertEntity getEntity() {
        return entity;
    }

    public final boolean isCheckDue() {
        return System.currentTimeMillis() > entity.getCheckTime();
    }
}
