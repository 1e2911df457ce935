/*
 * Wraps an ad item as a startUpFlowToBanner configuration built on BaiduItemBase. BannerFlowConfig
 * and ViewFlowConfig report the same type over their own bases.
 */
package app.advert.startup.flow;

import androidx.annotation.RestrictTo;

import ad.third.baidu.BaiduItemBase;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.config.ConfigType;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class FlowToBannerConfig extends BaiduItemBase {

    public FlowToBannerConfig(@NotNull AdItem adItem) {
        super(adItem);
        Intrinsics.checkParameterIsNotNull(adItem, "adItem");
    }

    @NotNull
    @Override
    public ConfigType getConfigType() {
        return ConfigType.startUpFlowToBanner;
    }
}
