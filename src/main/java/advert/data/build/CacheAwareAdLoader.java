/*
 * Supplies ad data for a request by preferring a stored advert record and refreshing it through an
 * AdLoader when needed. load fills in a NetworkAdLoader and an AdCacheDb when none are set. It
 * then asks loadCachedAd for a live record matching the ad id and the options' cache key. A record
 * that is due for checking triggers a loader call, and a failed refresh falls back to the stored
 * entity. AdCacheInfo's first argument is true for loader results and false for entities parsed by
 * parseEntity.
 */
package advert.data.build;

import advert.db.store.AdvertDao;
import advert.db.store.AdvertRecord;
import app.advert.cache.db.AdCacheDb;
import advert.load.AdLoader;
import advert.load.AdSource;
import advert.data.params.AdRequestParams;
import app.ad.result.AdCacheInfo;
import app.ad.result.AdNetworkLoadResult;
import app.advert.util.ActivityUtils;
import app.ad.log.AdLogger;
import app.core.util.CollectionUtils;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.ad.exception.AdListNotFoundException;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.priv.data.db.entity.AdvertEntity;
import cn.callalin.android.sdk.priv.data.json.AdResponse;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Cache aware ad loader
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CacheAwareAdLoader implements AdSource {
    /**
     * Fetches ads when no usable record exists or a record is due for checking; load sets it to a
     * NetworkAdLoader if it is still null.
     */
    @Nullable
    public AdLoader loader;
    /**
     * Store read by loadCachedAd and written after each non-null loader result; loadCachedAd
     * throws NullPointerException if it runs while this is null.
     */
    @Nullable
    public AdvertDao cache;

    /**
     * Passing null leaves the choice to load, which then builds a NetworkAdLoader.
     */
    public final void setLoader(@Nullable AdLoader loader) {
        this.loader = loader;
    }

    @Override
    @Nullable
    public AdCacheInfo load(@NotNull AdRequestParams params) {
        Intrinsics.checkNotNullParameter(params, "params");
        if (this.loader == null) {
            this.loader = (AdLoader) (new NetworkAdLoader());
        }

        if (this.cache == null) {
            this.cache = (AdvertDao) (new AdCacheDb());
        }

        AdvertRecord record = this.loadCachedAd(params, params.getAdOptions().getAdIdLong());
        if (record != null) {
            // Even a live record is refreshed once its check is due; if the refresh yields
            // nothing, the stored entity is still served unless the record has expired by now.
            if (record.isCheckDue()) {
                AdLoader loader = this.loader;
                if (loader == null) {
                    Intrinsics.throwNpe();
                }

                AdNetworkLoadResult loadResult = loader.load(params.getAdOptions(), params.getStartTime());
                if (loadResult == null) {
                    AdCacheInfo cacheInfo;
                    if (!record.isExpired()) {
                        cacheInfo = parseEntity(record.getEntity());
                    } else {
                        cacheInfo = null;
                    }

                    return cacheInfo;
                }

                AdvertDao cache = this.cache;
                if (cache == null) {
                    Intrinsics.throwNpe();
                }

                cache.saveAdvertState(params.getAdOptions(), loadResult);
                return new AdCacheInfo(true, loadResult);
            }

            return parseEntity(record.getEntity());
        } else {
            AdLoader loader = this.loader;
            if (loader == null) {
                Intrinsics.throwNpe();
            }

            // Nothing usable is stored, so the loader is the only source; a null result makes load
            // return null, which RetryingAdLoader turns into AdListNotFoundException.
            AdNetworkLoadResult loadResult = loader.load(params.getAdOptions(), params.getStartTime());
            if (loadResult != null) {
                AdvertDao cache = this.cache;
                if (cache != null) {
                    cache.saveAdvertState(params.getAdOptions(), loadResult);
                    return new AdCacheInfo(true, loadResult);
                } else {
                    Intrinsics.throwNpe();
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Returns the record for adId and the cache key derived from the request's options, or null
     * when there is none, it has no entity, or it has expired, so callers can rely on a non-null
     * entity.
     */
    public final AdvertRecord loadCachedAd(AdRequestParams params, long adId) {
        AdvertDao cache = this.cache;
        if (cache == null) {
            Intrinsics.throwNpe();
        }

        cache.countAdverts();
        String cacheKey = ActivityUtils.INSTANCE.cacheKey(params.getAdOptions());
        cache = this.cache;
        if (cache == null) {
            Intrinsics.throwNpe();
        }

        AdvertRecord record = cache.findAdvert(adId, cacheKey);
        if (record != null) {
            AdvertEntity entity = record.getEntity();
            if ((entity != null) && !record.isExpired()) {
                return record;
            }
        }
        return null;
    }

    /**
     * Parses the entity's advert JSON back into an AdCacheInfo; returns null when the JSON does
     * not parse or has no data, and throws AdListNotFoundException when the ad list is empty. The
     * entity must be non-null, which loadCachedAd ensures for records it returns.
     */
    public final AdCacheInfo parseEntity(AdvertEntity entity) {
        AdCacheInfo cacheInfo = null;
        AdResponse adResponse = AdResponse.Companion.parse(entity.getAdvertData());
        if (adResponse != null) {
            Ad ad = adResponse.getData();
            if (ad != null) {
                if (CollectionUtils.isEmpty(ad.getList())) {
                    throw new AdListNotFoundException("DB ad list is empty");
                } else {
                    AdLogger adLogger = new AdLogger();
                    adLogger.adId(Integer.valueOf((int) entity.getSpaceId()));
                    adLogger.message("Ad not updated,use local cached ad.");
                    adLogger.print();
                    cacheInfo = new AdCacheInfo(false, adResponse);
                }
            }
        }

        return cacheInfo;
    }
}
