/*
 * Loads Tencent flow-to-banner ad data synchronously via TencentBannerLoader and rebuilds the
 * AdItem from it. createModel provides the TencentMultiImageItem config, whose resolveAdId reads
 * the position id, and build passes that config to the loader with no listener.
 */
package ad.third.loader.tencent;

import androidx.annotation.RestrictTo;

import advert.data.params.AdRequestParams;
import advert.load.AbstractAdItemProcessor;
import advert.load.ReforgeResult;

import app.ad.wrap.AdItemBuilder;

import advert.result.AdDataLoadResult;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.load.ThirdLoader;
import cn.callalin.android.sdk.priv.logic.common.ReforgeType;
import cn.callalin.android.sdk.priv.tencent.banner.TencentFlowToBannerAdData;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class TencentLoader extends AbstractAdItemProcessor<TencentMultiImageItem> {

    @NotNull
    @Override
    public ReforgeResult build(
            @NotNull AdRequestParams adRequestParams,
            @NotNull Ad ad,
            @NotNull AdItem adItem,
            @NotNull TencentMultiImageItem qqMultiImageItem) {

        AdDataLoadResult<TencentFlowToBannerAdData> result =
                new TencentBannerLoader().loadSyn(
                        adRequestParams.getAdOptions(), ad, adItem, qqMultiImageItem, null, adRequestParams);

        AdItemBuilder builder = new AdItemBuilder(adItem);

        // The description, not a title field, is copied into title3; the image and icon URLs fill
        // image2 and icon2, matching the slots the other loaders use.
        builder.setTitle3(result.getData().getDesc());
        builder.setImage2(result.getData().getImgUrl());
        builder.setIcon2(result.getData().getIconUrl());

        AdItem targetItem = builder.build();

        // The rebuilt item is reported as HANDLED.
        return new ReforgeResult(targetItem, ReforgeType.HANDLED);
    }

    @NotNull
    @Override
    public TencentMultiImageItem createModel(@NotNull AdRequestParams adRequestParams, @NotNull Ad ad, @NotNull AdItem adItem) {
        return new TencentMultiImageItem(adItem);
    }
}
