/*
 * Decides, for one ad, whether it should be filtered out; implementations may throw, which callers
 * must handle.
 */
package app.ad.filter;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.bean.Ad;

import org.jetbrains.annotations.NotNull;

/**
 * 广告过滤器接口
 */
@RestrictTo(value = RestrictTo.Scope.LIBRARY)
public interface AdFilter {
    boolean shouldFilter(@NotNull Ad ad) throws Exception;
}
