/*
 * Wraps an ad item as a startUpFlowToBanner configuration built on ToutiaoItemBase.
 * ViewFlowAdapter.prepare creates one per item, and buildResult only null-checks it.
 */
package app.advert.view.flow;

import androidx.annotation.RestrictTo;

import ad.third.toutiao.ToutiaoItemBase;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.config.ConfigType;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ViewFlowConfig extends ToutiaoItemBase {

    public ViewFlowConfig(@NotNull AdItem adItem) {
        super(adItem);
        Intrinsics.checkParameterIsNotNull(adItem, "adItem");
    }

    @NotNull
    @Override
    public ConfigType getConfigType() {
        return ConfigType.startUpFlowToBanner;
    }
}
