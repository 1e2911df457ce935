/*
 * Wraps an ad item as a startUpFlowToBanner configuration built on QqItemBase;
 * BannerFlowAdapter.createModel makes one per item.
 */
package ad.tencent.banner;

import androidx.annotation.RestrictTo;

import ad.third.qq.QqItemBase;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.config.ConfigType;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class BannerFlowConfig extends QqItemBase {

    public BannerFlowConfig(@NotNull AdItem adItem) {
        super(adItem);
        Intrinsics.checkParameterIsNotNull(adItem, "adItem");
    }

    @NotNull
    @Override
    public ConfigType getConfigType() {
        return ConfigType.startUpFlowToBanner;
    }
}
