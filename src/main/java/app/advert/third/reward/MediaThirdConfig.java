/*
 * Configuration for a third-party ad item that reuses BaiduItemBase and only reports its type as
 * ConfigType.media; the null check on adItem runs after the super constructor has already received
 * it.
 */
package app.advert.third.reward;

import androidx.annotation.RestrictTo;

import ad.third.baidu.BaiduItemBase;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.config.ConfigType;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class MediaThirdConfig extends BaiduItemBase {
    public MediaThirdConfig(@NotNull AdItem adItem) {
        super(adItem);
        Intrinsics.checkNotNullParameter(adItem, "adItem");
    }

    @Override
    @NotNull
    public ConfigType getConfigType() {
        return ConfigType.media;
    }
}
