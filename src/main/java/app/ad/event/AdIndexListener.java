/*
 * Library-only listener told the index assigned to one AdItem of an Ad, with both the Ad and the
 * AdItem passed non-null.
 */
package app.ad.event;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface AdIndexListener {
    void onAdItemIndexed(@NotNull Ad ad, @NotNull AdItem adItem, int index);
}
