/*
 * Wraps an ad item as a startUpImage configuration built on QqItemBase; BannerImageLoader reads
 * its app and position ids.
 */
package app.advert.banner.image;

import androidx.annotation.RestrictTo;

import ad.third.qq.QqItemBase;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.config.ConfigType;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class BannerImageConfig extends QqItemBase {

    public BannerImageConfig(@NotNull AdItem adItem) {
        super(adItem);
        Intrinsics.checkParameterIsNotNull(adItem, "adItem");
    }

    @NotNull
    @Override
    public ConfigType getConfigType() {
        return ConfigType.startUpImage;
    }
}
