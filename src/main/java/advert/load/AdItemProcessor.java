/*
 * Contract for deciding which ReforgeResult applies to an ad item within its ad and request.
 */
package advert.load;

import advert.data.params.AdRequestParams;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

import org.jetbrains.annotations.NotNull;

/**
 * Ad item processor
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface AdItemProcessor {

    @NotNull
    ReforgeResult process(@NotNull AdRequestParams params, @NotNull Ad ad, @NotNull AdItem adItem);

}
