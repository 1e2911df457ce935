package app.advert.config;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;

/**
 * Read-only settings; implementations decide the units of the returned values.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface AdTimeConfig {

    boolean isAllowed(@NotNull String str);

    long getMaxCacheAge();

    long getMinInterval();

    float getScoreThreshold();

    float getWeight();

    /** Whether an ad URL gets the SDK's signed parameters (SignedUrlTransformer). */
    boolean isTransformable(@NotNull String url);

    /** How long a download record is kept, in seconds; zero or less means not configured. */
    long downloadExpireSeconds();

    long defaultDownloadExpireSeconds();

    /** Whether an ad request names the ad view it is for (innerViewId). */
    boolean isInnerViewIdEnabled();
}
