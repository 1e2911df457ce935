/*
 * Loads a Baidu feed ad synchronously through BaiduBannerLoader and rewrites the AdItem with its
 * title, image URL and icon URL. createModel builds the BaiduMultiImageItem config that build
 * receives, and the rebuilt item is returned as HANDLED.
 */
package ad.third.loader.baidu;

import androidx.annotation.RestrictTo;

import advert.data.params.AdRequestParams;
import advert.load.AbstractAdItemProcessor;
import advert.load.ReforgeResult;

import app.ad.baidu.BaiduFeedAd;
import app.ad.wrap.AdItemBuilder;

import ad.third.baidu.BaiduMultiImageItem;

import advert.result.AdDataLoadResult;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.load.ThirdLoader;
import cn.callalin.android.sdk.priv.logic.common.ReforgeType;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class BaiduLoader extends AbstractAdItemProcessor<BaiduMultiImageItem> {

    @NotNull
    @Override
    public ReforgeResult build(@NotNull AdRequestParams adRequestParams, @NotNull Ad ad, @NotNull AdItem adItem, @NotNull BaiduMultiImageItem baiduMultiImageItem) {

        // Options come from the request params and no listener is passed, so only the returned
        // result is used.
        AdDataLoadResult<BaiduFeedAd> result = new BaiduBannerLoader().loadSyn(
                adRequestParams.getAdOptions(), ad, adItem, baiduMultiImageItem, null, adRequestParams);

        AdItemBuilder builder = new AdItemBuilder(adItem);

        // The Baidu title, image and icon go into the title3, image2 and icon2 slots, the same
        // slots the Toutiao and Tencent loaders fill.
        builder.setTitle3(result.getData().getTitle());
        builder.setImage2(result.getData().getImageUrl());
        builder.setIcon2(result.getData().getIconUrl());

        AdItem targetItem = builder.build();

        return new ReforgeResult(targetItem, ReforgeType.HANDLED);
    }

    @NotNull
    @Override
    public BaiduMultiImageItem createModel(@NotNull AdRequestParams adRequestParams, @NotNull Ad ad, @NotNull AdItem adItem) {
        return new BaiduMultiImageItem(adItem);
    }
}
