/*
 * Runs a list of ad filters over one ad and reports the ad as filtered as soon as any filter says
 * so. The list starts with a filter that never filters, and addFilter appends further filters in
 * insertion order.
 */
package app.ad.filter;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.bean.Ad;

import app.ad.log.AdLogger;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@RestrictTo(value = RestrictTo.Scope.LIBRARY)
public final class AdFilterChain implements Filterable {
    public final List<AdFilter> filters;
    public final Ad ad;

    public AdFilterChain(@NotNull Ad ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        this.ad = ad;
        filters = new ArrayList<>();
        addFilter(new PassThroughFilter());
    }

    public void addFilter(@NotNull AdFilter adFilter) {
        Intrinsics.checkNotNullParameter(adFilter, "adFilter");
        // The duplicate check uses equals, so adding the same instance twice keeps one entry.
        if (!filters.contains(adFilter)) {
            filters.add(adFilter);
        }
    }

    @Override
    public boolean isFiltered() {

        for (AdFilter filter : filters) {
            try {
                if (filter.shouldFilter(ad)) {
                    return true;
                }
            } catch (Exception exception) {
                AdLogger logger = new AdLogger();
                logger.setTag("filter");
                logger.setThrowable(exception);
                logger.log();
            }
        }
        return false;
    }
}
