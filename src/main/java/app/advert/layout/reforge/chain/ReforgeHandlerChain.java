/*
 * Runs a fixed, ordered list of ReforgeHandler subclasses against one ad item view until one
 * claims it. Each step instantiates its handler by reflection, and the loop stops at the first
 * HANDLED or REMOVE result. A handler earlier in the list therefore wins, and later ones are never
 * created. If every handler passes, the original view comes back marked IGNORE.
 */
package app.advert.layout.reforge.chain;

import androidx.annotation.RestrictTo;

import app.ad.display.AdItemCreateRequest;
import app.core.lib.ads.engine.item.third.config.AdItemData;
import ad.item.tencent.banner.TencentBannerItemProcessor;
import advert.third.impl.ThirdAdViewHandler;
import advert.third.impl.ThirdViewReforger;
import ad.item.third.pool.ThirdDataItemProcessor;
import ad.third.loader.tencent.TencentBannerRenderer;
import ad.third.config.ToutiaoBannerRenderer;
import app.advert.view.flow.ViewFlowAdapter;
import app.advert.layout.reforge.ReforgeHandler;
import app.advert.layout.reforge.ReforgeResult;
import app.ad.log.AdLogger;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.view.AdItemView;
import cn.callalin.android.sdk.priv.logic.common.ReforgeType;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ReforgeHandlerChain {
    /**
     * Order sets priority: moving a class changes which handler decides for an item that several
     * would accept. Each class needs a public no-argument constructor for newInstance.
     */
    public final List<Class<? extends ReforgeHandler<? extends AdItemData>>> handlerClasses = CollectionsKt.listOf(
            ViewFlowAdapter.class,
            TencentBannerRenderer.class,
            ToutiaoBannerRenderer.class,
            ThirdAdViewHandler.class,
            TencentBannerItemProcessor.class,
            ThirdDataItemProcessor.class,
            ThirdViewReforger.class
    );

    @NotNull
    public ReforgeResult reforge(@NotNull AdItemView originView, @NotNull AdItemCreateRequest request, @NotNull AdItem adItem) {
        try {
            Intrinsics.checkParameterIsNotNull(originView, "originView");
            Intrinsics.checkParameterIsNotNull(request, "request");
            Intrinsics.checkParameterIsNotNull(adItem, "adItem");
            Iterator<Class<? extends ReforgeHandler<? extends AdItemData>>> iterator = this.handlerClasses.iterator();

            while (iterator.hasNext()) {
                Class<? extends ReforgeHandler<? extends AdItemData>> handlerClass = iterator.next();
                // A new handler object is created per call and per step, so no handler state
                // carries between items. A failing constructor throws out of the loop and ends the
                // whole call.
                ReforgeHandler<? extends AdItemData> handler = handlerClass.newInstance();
                ReforgeResult result = handler.reforge(originView, request, adItem);
                // IGNORE from a handler does not stop the chain; HANDLED and REMOVE are
                // returned.
                if (result.getType() == ReforgeType.HANDLED || result.getType() == ReforgeType.REMOVE) {
                    AdLogger logger = AdLogger.Companion.create();
                    logger.tag((Object) "forgeView");
                    logger.message(handlerClass.getSimpleName() + " " + result.getType());
                    logger.log();
                    return result;
                }
            }

            // Reached only when the list is exhausted without a HANDLED or REMOVE result, which
            // includes an empty list.
            return new ReforgeResult(originView, ReforgeType.IGNORE);
        } catch (Throwable thrown) {
            // sneakyThrow itself throws; the throw here only satisfies the compiler's need for the
            // method to end.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked reflection exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged and unwrapped.
        throw (T) thrown;
    }
}
