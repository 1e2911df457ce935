/*
 * Processes image third-party ad items at load time. createModel builds an ImageThirdConfig from
 * the item. build then loads a native ad through ThirdAdLoader.loadSyn and copies the ad's
 * description, icon and second image into a rebuilt AdItem, which it reports as handled.
 */
package advert.third.impl;

import androidx.annotation.RestrictTo;

import app.ad.wrap.AdItemBuilder;
import advert.result.AdDataLoadResult;
import advert.load.AbstractAdItemProcessor;
import advert.load.ReforgeResult;
import advert.data.params.AdRequestParams;
import app.ad.nativead.NativeAdWrapper;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.load.ThirdLoader;
import cn.callalin.android.sdk.priv.logic.common.ReforgeType;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ThirdAdHandler extends AbstractAdItemProcessor<ImageThirdConfig> {
    @Override
    @NotNull
    public ImageThirdConfig createModel(@NotNull AdRequestParams adRequestParams, @NotNull Ad ad, @NotNull AdItem adItem) {
        Intrinsics.checkNotNullParameter(adRequestParams, "params");
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(adItem, "adItem");
        return new ImageThirdConfig(adItem);
    }

    @Override
    @NotNull
    public ReforgeResult build(@NotNull AdRequestParams adRequestParams, @NotNull Ad ad, @NotNull AdItem adItem, @NotNull ImageThirdConfig imageThirdConfig) {
        Intrinsics.checkNotNullParameter(adRequestParams, "params");
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(adItem, "adItem");
        Intrinsics.checkNotNullParameter(imageThirdConfig, "config");
        // A new ImageThirdConfig is made from the same item and passed with no extra. The result's
        // data is read right after the call, so loadSyn must return a loaded result.
        AdDataLoadResult result = new ThirdAdLoader().loadSyn(adRequestParams.getAdOptions(), ad, adItem, new ImageThirdConfig(adItem), null, adRequestParams);
        AdItemBuilder adItemBuilder = new AdItemBuilder(adItem);
        // The casts rely on ThirdAdLoader producing NativeAdWrapper data; a null data value would
        // fail here.
        adItemBuilder.setTitle3(((NativeAdWrapper) result.getData()).getDescription());
        adItemBuilder.setIcon2(((NativeAdWrapper) result.getData()).getIconUrl());
        adItemBuilder.setImage2(((NativeAdWrapper) result.getData()).getImageUrl2());
        return new ReforgeResult(adItemBuilder.build(), ReforgeType.HANDLED);
    }
}
