package ad.util;

import androidx.annotation.RestrictTo;


import cn.callalin.android.sdk.advert.ad.AdOptions;

/**
 * Helpers for AdOptions.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdOptionsUtils {

    private AdOptionsUtils() {
    }

    /**
     * A new AdOptions with the same settings and extras, so that changing the copy (as a retry
     * does) leaves the given options untouched. Views, providers and filters are shared.
     */
    public static AdOptions copyAdOptions(AdOptions source) {
        AdOptions copy = new AdOptions(source.getAdId());
        copy.copyFrom(source);
        copy.setStyle(source.getStyle());
        // The request id is not carried over.
        copy.setRequestId(0L);
        return copy;
    }
}
