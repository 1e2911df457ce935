/*
 * Loads a BuildModel for a request under a per-ad-id lock and notifies load listeners before the
 * load, after it, or on error. Each attempt reads AdCacheInfo from an AdSource, by default a
 * CacheAwareAdLoader wrapping the configured loader. It then builds the model with the configured
 * factory, or with DataBuildLogicImpl when none is set. A RetryException starts another attempt
 * with the parameters it carries, up to maxRetry retries; any other exception, or one past the
 * limit, is rethrown.
 */
package advert.data.build;

import app.ad.event.AdLoadListenerKt;
import app.ad.event.DefaultInstance;
import advert.load.AdLoadHandler;
import advert.load.AdLoader;
import advert.load.AdSource;
import advert.load.BuildModel;
import advert.load.BuildModelFactory;
import advert.data.params.AdRequestParams;
import app.ad.result.AdCacheInfo;
import lib.core.android.ad.internal.util.AdLockManager;
import app.ad.log.AdLogger;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.ad.exception.AdListNotFoundException;
import cn.callalin.android.sdk.priv.logic.exception.RetryException;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Retrying Ad loader with max retry depth (default: 1)
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class RetryingAdLoader implements AdLoadHandler {
    /**
     * Built on the first attempt and cleared by release, so the next load creates a fresh
     * CacheAwareAdLoader.
     */
    @Nullable
    public AdSource source;
    /**
     * Handed to the CacheAwareAdLoader when source is built, and ignored until release clears
     * source; if null, that source falls back to a NetworkAdLoader.
     */
    @Nullable
    public AdLoader loader;
    @Nullable
    public BuildModelFactory factory;
    /**
     * Retries allowed after the first attempt; with the default 1, a second RetryException at
     * retryCount 1 fails the check 1 < 1 and is rethrown, so at most two attempts run.
     */
    public int maxRetry;

    @NotNull
    public BuildModel loadAd(@NotNull AdRequestParams adLoadParams) throws Exception {
        Intrinsics.checkNotNullParameter(adLoadParams, "params");
        BuildModel buildModel = null;
        long adId = adLoadParams.getAdOptions().getAdId();
        AdLoadListenerKt.notifyLoadAdBefore(DefaultInstance.INSTANCE, adLoadParams);
        // Loads for the same ad id are serialised on the lock from AdLockManager, and releaseLock
        // in the finally block runs whether the load succeeds or throws; the before-load
        // notification happens outside the lock.
        synchronized (AdLockManager.Companion.getInstance().getLock(adId)) {
            try {
                buildModel = loadWithRetry(adLoadParams, 0);
                AdLoadListenerKt.notifyLoadAdAfter(DefaultInstance.INSTANCE, adLoadParams, buildModel);
            } catch (Exception ex) {
                AdLoadListenerKt.notifyLoadAdError(DefaultInstance.INSTANCE, adLoadParams, ex);
                AdLogger logger = new AdLogger();
                logger.adId(Integer.valueOf((int) adId));
                logger.important();
                logger.exception(ex);
                logger.print();
                throw ex;
            } finally {
                AdLockManager.Companion.getInstance().releaseLock(adId);
            }
        }
        return buildModel;
    }

    public final BuildModel loadWithRetry(AdRequestParams adLoadParams, int retryCount) {
        try {
            if (source == null) {
                CacheAwareAdLoader source = new CacheAwareAdLoader();
                source.setLoader(loader);
                this.source = source;
            }
            AdSource source = this.source;
            if (source == null) {
                throw new AdListNotFoundException();
            }
            AdCacheInfo cacheInfo = source.load(adLoadParams);
            if (cacheInfo == null) {
                // A null from the source means neither stored nor fetched data was usable, and it
                // is reported as AdListNotFoundException.
                throw new AdListNotFoundException();
            }

            BuildModelFactory buildModelFactory = this.factory != null ? this.factory : DataBuildLogicImpl.INSTANCE;
            BuildModel buildModel = buildModelFactory.build(adLoadParams, cacheInfo);
            return buildModel;
        } catch (Exception e) {
            if (e instanceof RetryException) {
                if (retryCount < this.maxRetry) {
                    AdLogger logger = AdLogger.Companion.create();
                    logger.exception(e);
                    logger.tag("loader");
                    logger.message("retry");
                    logger.print();
                    // The retry uses the params carried by the exception, not the original ones,
                    // and counts toward maxRetry.
                    return loadWithRetry(((RetryException) e).getParams(), retryCount + 1);
                } else {
                    AdLogger logger = AdLogger.Companion.create();
                    logger.exception(e);
                    logger.tag("loader");
                    logger.message("reach max retry depth:" + this.maxRetry);
                    logger.print();
                }
            }
            throw e;
        }
    }

    @Override
    public void release() {
        this.source = (AdSource) null;
        this.factory = (BuildModelFactory) null;
    }

    public RetryingAdLoader() {
        this.maxRetry = 1;
    }

}
