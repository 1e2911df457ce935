/*
 * Handles Baidu multi-image ad items: createModel wraps the item in a BaiduMultiImageConfig, and
 * build passes that config to a new ThirdAdPresenter for loading and reports the item as HANDLED.
 * build does no context check and never returns REMOVE.
 */
package ad.item.third.pool;

import androidx.annotation.RestrictTo;

import advert.load.AbstractAdItemProcessor;
import advert.load.ReforgeResult;
import advert.data.params.AdRequestParams;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.logic.common.ReforgeType;

import org.jetbrains.annotations.NotNull;

@RestrictTo(value= RestrictTo.Scope.LIBRARY)
public final class BaiduAdHandler extends AbstractAdItemProcessor<BaiduMultiImageConfig> {

    @Override
    @NotNull
    public ReforgeResult build(@NotNull AdRequestParams params,
                               @NotNull Ad ad,
                               @NotNull AdItem adItem,
                               @NotNull BaiduMultiImageConfig config) {
        // The presenter's outcome is not inspected, so HANDLED is returned whatever loadSyn does;
        // null is passed as the fifth argument.
        new ThirdAdPresenter().loadSyn(params.getAdOptions(), ad, adItem, config, null, params);
        return new ReforgeResult(adItem, ReforgeType.HANDLED);
    }

    @Override
    @NotNull
    public BaiduMultiImageConfig createModel(@NotNull AdRequestParams params,
                                             @NotNull Ad ad,
                                             @NotNull AdItem adItem) {
        return new BaiduMultiImageConfig(adItem);
    }
}
