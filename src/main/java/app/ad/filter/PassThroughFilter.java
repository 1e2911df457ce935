/*
 * A filter that never rejects an ad; AdFilterChain installs it first, so every chain holds at
 * least one filter.
 */
package app.ad.filter;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.bean.Ad;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@RestrictTo(value = RestrictTo.Scope.LIBRARY)
public final class PassThroughFilter implements AdFilter {
    @Override
    public boolean shouldFilter(@NotNull Ad ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        return false;
    }
}
