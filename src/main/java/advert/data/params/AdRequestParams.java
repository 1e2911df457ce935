/*
 * Carries one ad request through loading and building: the target view and context, a listener,
 * timing values, item index and count, the options and whether the result came from the cache.
 * Timing, index, count and cache fields can change through setters, while listener and options
 * stay bound for the object's life. DataBuildLogicImpl reads these values into the ad's logic
 * model and the BuildModel, and clones the request when it must retry with changed options.
 */
package advert.data.params;

import android.content.Context;

import androidx.annotation.RestrictTo;

import ad.util.AdOptionsUtils;

import ad.facade.AdLoadListener;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdRequestParams implements Cloneable{

    /**
     * startTime, loadTimeout, adIndex and maxCount are copied into the ad's AdLogicModel by
     * DataBuildLogicImpl.applyLogicModel.
     */
    public long startTime;
    public long loadTimeout;
    public int adIndex;
    public int maxCount;
    /**
     * False unless the full constructor or setFromCache says otherwise; passed straight into
     * BuildModel.
     */
    public boolean fromCache;

    @Nullable
    public AdView adView;
    @Nullable
    public Context context;
    @Nullable
    public final AdLoadListener listener;
    /**
     * The reference is final but the options object is not: DataBuildLogicImpl calls
     * setIgnoreProxyAd on a clone's options, so anything sharing that options object sees the
     * change.
     */
    @NotNull
    public final AdOptions adOptions;


    public AdRequestParams(
            @Nullable AdView adView,
            @Nullable Context context,
            @Nullable AdLoadListener listener,
            long startTime,
            long loadTimeout,
            @NotNull AdOptions adOptions,
            int adIndex,
            int maxCount,
            boolean fromCache) {
        this.adView = adView;
        this.context = context;
        this.listener = listener;
        this.startTime = startTime;
        this.loadTimeout = loadTimeout;
        this.adOptions = adOptions;
        this.adIndex = adIndex;
        this.maxCount = maxCount;
        this.fromCache = fromCache;
    }

    /** A request that is not served from the cache. */
    public AdRequestParams(
            @Nullable AdView adView,
            @Nullable Context context,
            @Nullable AdLoadListener listener,
            long startTime,
            long loadTimeout,
            @NotNull AdOptions adOptions,
            int adIndex,
            int maxCount) {
        this(adView, context, listener, startTime, loadTimeout, adOptions, adIndex, maxCount, false);
    }

    /** A request for the first item and no most count, not served from the cache. */
    public AdRequestParams(
            @Nullable AdView adView,
            @Nullable Context context,
            @Nullable AdLoadListener listener,
            long startTime,
            long loadTimeout,
            @NotNull AdOptions adOptions) {
        // Uses 0 for both adIndex and maxCount.
        this(adView, context, listener, startTime, loadTimeout, adOptions, 0, 0, false);
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final long getLoadTimeout() {
        return this.loadTimeout;
    }

    @Nullable
    public final AdView getAdView() {
        return this.adView;
    }

    public final int getAdIndex() {
        return this.adIndex;
    }


    @Nullable
    public final Context getContext() {
        return this.context;
    }

    @Nullable
    public final AdLoadListener getListener() {
        return this.listener;
    }

    public final int getMaxCount() {
        return this.maxCount;
    }


    public final boolean isFromCache() {
        return fromCache;
    }


    @NotNull
    public AdOptions getAdOptions() {
        return this.adOptions;
    }

    public final void setLoadTimeout(long loadTimeout) {
        this.loadTimeout = loadTimeout;
    }

    public final void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public final void setAdIndex(int adIndex) {
        this.adIndex = adIndex;
    }

    /**
     * Builds a new AdRequestParams instead of calling super.clone, so a subclass instance clones
     * into the base class. View, context and listener references are shared; only the options go
     * through AdOptionsUtils.copyAdOptions.
     */
    @Override
    @NotNull
    public AdRequestParams clone() {
        return new AdRequestParams(
                this.adView,
                this.context,
                this.listener,
                this.startTime,
                this.loadTimeout,
                AdOptionsUtils.copyAdOptions(getAdOptions()),
                this.adIndex,
                this.maxCount,
                this.fromCache
        );
    }


    public final void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }
}
