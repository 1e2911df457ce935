package advert.load;

import advert.data.params.AdRequestParams;
import app.ad.result.AdCacheInfo;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Advert data source
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface AdSource {

    /**
     * Read advert data from specific source
     * @return advert result cached information
     */
    @Nullable
    AdCacheInfo load(@NotNull AdRequestParams requestParams);

}
