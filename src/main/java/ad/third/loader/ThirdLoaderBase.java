/*
 * Extends ThirdLoader so each synchronous load also records its result in ThirdDataPool, keyed by
 * the AdItem. Subclasses decide through buildResult how a load result is wrapped into the
 * ThirdViewCallback stored there, and a renderer such as ToutiaoBannerRenderer later fetches it
 * with ThirdDataPool.getData for the same AdItem.
 */
package ad.third.loader;

import app.core.lib.ads.engine.item.third.config.AdItemData;
import advert.result.AdDataLoadResult;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.load.ThirdDataPool;
import cn.callalin.android.sdk.priv.item.third.load.ThirdLoader;

import advert.data.params.AdRequestParams;

import ad.third.preload.ThirdViewCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ThirdLoaderBase<T, C extends AdItemData, L> extends ThirdLoader<T, C, L> {

    public ThirdLoaderBase() {
        super();
    }

    @NotNull
    @Override
    public AdDataLoadResult<T> loadSyn(@NotNull AdOptions adOptions, @NotNull Ad ad, @NotNull AdItem adItem, @NotNull C config, @Nullable L listener, @NotNull AdRequestParams adLoadParams) {

        AdDataLoadResult<T> result = super.loadSyn(adOptions, ad, adItem, config, listener, adLoadParams);

        // keep the loaded data so the view can be bound to it later
        ThirdDataPool.Companion.putData(adItem, buildResult(result));

        return result;
    }

    @NotNull
    public abstract ThirdViewCallback buildResult(@NotNull AdDataLoadResult<T> result);
}
