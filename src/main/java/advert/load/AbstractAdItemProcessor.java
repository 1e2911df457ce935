/*
 * Checks an ad item through a subclass-built model before acting on it. process and prepare each
 * call createModel afresh and read its ValidType. In process, BadMyConfig is logged and yields
 * REMOVE, any other non-Valid type yields IGNORE, and only Valid reaches the subclass's build.
 * prepare applies the same check silently and calls the onPrepared hook only for Valid models.
 */
package advert.load;

import app.core.lib.ads.engine.item.third.config.AdItemData;
import advert.data.params.AdRequestParams;
import app.ad.log.AdLogger;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.config.ValidType;
import cn.callalin.android.sdk.priv.logic.common.ReforgeType;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class AbstractAdItemProcessor<T extends AdItemData> implements AdItemProcessor {

    @NotNull
    @Override
    public final ReforgeResult process(@NotNull AdRequestParams params, @NotNull Ad ad, @NotNull AdItem adItem) {
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(adItem, "adItem");

        T model = createModel(params, ad, adItem);
        ValidType validType = model.getValidType();
        if (validType == ValidType.BadMyConfig) {
            AdLogger logger = AdLogger.Companion.create();
            logger.tag("forge");
            logger.message(model + " with " + validType);
            logger.print();
            return new ReforgeResult(adItem, ReforgeType.REMOVE);
        }
        if (validType != ValidType.Valid) {
            return new ReforgeResult(adItem, ReforgeType.IGNORE);
        }
        return build(params, ad, adItem, model);
    }

    public final void prepare(@NotNull AdRequestParams params, @NotNull Ad ad, @NotNull AdItem adItem) {
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(adItem, "adItem");
        T model = createModel(params, ad, adItem);
        ValidType validType = model.getValidType();
        if (validType == ValidType.BadMyConfig) {
            return;
        }
        if (validType != ValidType.Valid) {
            return;
        }

        onPrepared(params, ad, adItem);
    }

    /**
     * Called by prepare only for Valid items; the default does nothing beyond null checks of its
     * arguments.
     */
    public void onPrepared(@NotNull AdRequestParams params, @NotNull Ad ad, @NotNull AdItem adItem) {
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(adItem, "adItem");
    }

    /**
     * Called once per process or prepare call; the model's getValidType decides which path is
     * taken.
     */
    @NotNull
    public abstract T createModel(@NotNull AdRequestParams params, @NotNull Ad ad, @NotNull AdItem adItem);

    /**
     * Reached only with a model whose type is Valid.
     */
    @NotNull
    public abstract ReforgeResult build(@NotNull AdRequestParams params, @NotNull Ad ad, @NotNull AdItem adItem, @NotNull T model);

}
