/*
 * Template for one step of rebuilding an ad item view: reforge checks the subclass's prepared data
 * by its ValidType before any result is built. Subclasses supply prepare and buildResult.
 * ReforgeHandlerChain creates each handler with Class.newInstance and calls reforge, so subclasses
 * need an accessible no-argument constructor.
 */
package app.advert.layout.reforge;

import androidx.annotation.RestrictTo;

import app.ad.display.AdItemCreateRequest;
import app.core.lib.ads.engine.item.third.config.AdItemData;
import app.ad.log.AdLogger;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.view.AdItemView;
import cn.callalin.android.sdk.priv.item.third.config.ValidType;
import cn.callalin.android.sdk.priv.logic.common.ReforgeType;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Prepares the item data first; a bad config removes the view, any other
 * invalid state ignores it, and only valid data reaches buildResult.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class ReforgeHandler<T extends AdItemData> {
    @NotNull
    public ReforgeResult reforge(@NotNull AdItemView originView, @NotNull AdItemCreateRequest request, @NotNull AdItem adItem) {
        Intrinsics.checkParameterIsNotNull(originView, "originView");
        Intrinsics.checkParameterIsNotNull(request, "request");
        Intrinsics.checkParameterIsNotNull(adItem, "adItem");
        // prepare runs once per call, and its result feeds both the validity check and
        // buildResult; it must not be null, since getValidType is called on it directly.
        T itemData = prepare(originView, request, adItem);
        ValidType itemType = itemData.getValidType();
        if (itemType == ValidType.BadMyConfig) {
            AdLogger logger = AdLogger.Companion.create();
            logger.tag((Object) "forge");
            // The message embeds the item data's toString and its type, and is logged before the
            // REMOVE result is returned.
            logger.message(itemData + " with " + itemType);
            logger.log();
            return new ReforgeResult(originView, ReforgeType.REMOVE);
        }
        if (itemType != ValidType.Valid) {
            // An IGNORE result lets ReforgeHandlerChain move on to its next handler.
            return new ReforgeResult(originView, ReforgeType.IGNORE);
        }
        return buildResult(originView, request, adItem, itemData);
    }

    @NotNull
    public abstract T prepare(@NotNull AdItemView originView, @NotNull AdItemCreateRequest request, @NotNull AdItem adItem);

    @NotNull
    public abstract ReforgeResult buildResult(@NotNull AdItemView originView, @NotNull AdItemCreateRequest request, @NotNull AdItem adItem, @NotNull T itemData);
}
