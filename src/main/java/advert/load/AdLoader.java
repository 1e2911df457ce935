/*
 * Base for fetchers of an AdNetworkLoadResult by ad options and start time; CacheAwareAdLoader
 * treats a null result as a failed load.
 */
package advert.load;

import app.ad.result.AdNetworkLoadResult;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.ad.AdOptions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class AdLoader {

    @Nullable
    public abstract AdNetworkLoadResult load(@NotNull AdOptions adOptions, long loadStartTime);
}
