/*
 * Holds one ad, its cache and check timing values, and whether it came from cache. It can be built
 * directly or from an AdResponse, whose data must be non-null. It can also be built from an
 * AdNetworkLoadResult; either source supplies the same four timing values, copied by getter name.
 */
package app.ad.result;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.priv.data.json.AdResponse;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 广告缓存信息
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdCacheInfo {

    @NotNull
    public Ad ad;
    public long checkSecond;
    public long checkTime;
    public long cacheSecond;
    public long cacheTime;
    public boolean fromCache;

    /**
     * Parameter order is cacheTime, checkTime, cacheSecond, checkSecond, which differs from
     * AdNetworkLoadResult's constructor. The delegating constructors keep the values matched by
     * passing them through named getters.
     */
    public AdCacheInfo(boolean fromCache,
                       @NotNull Ad ad,
                       long cacheTime,
                       long checkTime,
                       long cacheSecond,
                       long checkSecond) {
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        this.fromCache = fromCache;
        this.ad = ad;
        this.cacheTime = cacheTime;
        this.checkTime = checkTime;
        this.cacheSecond = cacheSecond;
        this.checkSecond = checkSecond;
    }

    public AdCacheInfo(boolean fromCache, @NotNull AdResponse response) {
        // requireData is evaluated first, so a null response or missing data throws before any
        // getter runs.
        this(fromCache,
                requireData(response),
                response.getCacheTime(),
                response.getCheckTime(),
                response.getCacheSecond(),
                response.getCheckSecond());
    }

    public AdCacheInfo(boolean fromCache, @NotNull AdNetworkLoadResult response) {
        // checkedResponse only null-checks its argument; it runs once per argument and returns the
        // same object each time.
        this(fromCache,
                checkedResponse(response).getAd(),
                checkedResponse(response).getCacheTime(),
                checkedResponse(response).getCheckTime(),
                checkedResponse(response).getCacheSecond(),
                checkedResponse(response).getCheckSecond());
    }

    private static Ad requireData(AdResponse response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        Ad data = response.getData();
        if (data == null) {
            Intrinsics.throwNpe();
        }
        return data;
    }

    private static AdNetworkLoadResult checkedResponse(AdNetworkLoadResult response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        return response;
    }

    @NotNull
    public final Ad getAd() {
        return ad;
    }

    public final long getCacheSecond() {
        return cacheSecond;
    }

    public final long getCacheTime() {
        return cacheTime;
    }

    public final long getCheckSecond() {
        return checkSecond;
    }

    public final long getCheckTime() {
        return checkTime;
    }

    public final boolean isFromCache() {
        return fromCache;
    }
}
