package advert.load;

import advert.data.params.AdRequestParams;
import app.ad.result.AdCacheInfo;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;

/**
 * Build model factory
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface BuildModelFactory {
    /**
     * Build model according to AdRequestParams and AdCacheInfo
     */
    @NotNull BuildModel build(@NotNull AdRequestParams params, @NotNull AdCacheInfo cacheInfo);
}
