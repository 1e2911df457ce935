/*
 * Turns an ad item into a Tencent banner by creating a banner view, starting an asynchronous load
 * into it, and registering the view with a shared holder keyed by the ad item. build goes ahead
 * only with an Activity context; a missing or non-Activity context gives a REMOVE result so the
 * item is dropped, while success gives HANDLED. createModel supplies the TencentImageConfig, which
 * is the model type that build takes.
 */
package ad.item.tencent.banner;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.RestrictTo;

import app.ad.log.AdLogger;
import advert.load.AbstractAdItemProcessor;
import advert.load.ReforgeResult;
import advert.data.params.AdRequestParams;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.banner.tencent.TencentBanner20ViewHolderManager;
import cn.callalin.android.sdk.priv.item.third.load.ThirdLoader;
import cn.callalin.android.sdk.priv.logic.common.ReforgeType;
import cn.callalin.android.sdk.priv.tencent.banner.TencentBanner20View;

import org.jetbrains.annotations.NotNull;

@RestrictTo(value= RestrictTo.Scope.LIBRARY)
public final class TencentBannerHandler extends AbstractAdItemProcessor<TencentImageConfig> {

    @Override
    @NotNull
    public ReforgeResult build(@NotNull AdRequestParams params,
                               @NotNull Ad ad,
                               @NotNull AdItem adItem,
                               @NotNull TencentImageConfig configModel) {
        Context context = params.getContext();
        if (context == null) return new ReforgeResult(adItem, ReforgeType.REMOVE);

        // The banner view is built only from an Activity; any other Context is logged under the
        // "reforge" tag and the item is removed instead of loaded.
        if (!(context instanceof Activity)) {
            AdLogger logger = AdLogger.Companion.create();
            logger.tag("reforge");
            logger.message("Invalid context for tencent banner20");
            logger.print();
            return new ReforgeResult(adItem, ReforgeType.REMOVE);
        } else {
            TencentBanner20View banner20View = new TencentBanner20View(context);
            // The load runs asynchronously, so build returns HANDLED before any banner content
            // arrives; null is passed as the fifth argument.
            new TencentBannerLoader(adItem, banner20View).loadAsync(params.getAdOptions(),
                    ad, adItem, configModel, null, params);
            // The view is stored under the ad item, so code that later shows this item can fetch
            // the same view the loader is filling.
            TencentBanner20ViewHolderManager.instance.putBanner20View(adItem, banner20View);
            return new ReforgeResult(adItem, ReforgeType.HANDLED);
        }
    }

    @Override
    @NotNull
    public TencentImageConfig createModel(@NotNull AdRequestParams params,
                                          @NotNull Ad ad,
                                          @NotNull AdItem adItem) {
        return new TencentImageConfig(adItem);
    }

    public TencentBannerHandler() {
    }
}
