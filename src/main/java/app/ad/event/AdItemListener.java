/*
 * Library-only listener that receives the non-null AdItem passed to onAdItemChanged.
 */
package app.ad.event;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.bean.AdItem;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface AdItemListener {
    void onAdItemChanged(@NotNull AdItem adItem);
}
