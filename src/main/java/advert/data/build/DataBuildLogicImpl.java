/*
 * Turns a loaded ad plus its request into a BuildModel through a fixed pipeline: a whole-ad filter
 * check, an empty-list check, logic-model stamping, item sorting and filtering, per-item
 * reforging, image preloading, item preparation and layout inflation. Each of the static hooks,
 * when non-null, replaces the default object for its stage, and because they are static every
 * build call shares them. Any stage can abort the build by throwing; reforging can also throw
 * RetryException carrying a cloned request, and the caller is expected to handle that.
 */
package advert.data.build;

import androidx.annotation.RestrictTo;

import advert.data.params.AdItemFilterParams;
import advert.data.params.AdRequestParams;
import advert.load.AdItemProcessor;
import advert.load.BuildModel;
import advert.load.BuildModelFactory;
import advert.load.ReforgeResult;

import app.ad.delay.AdStatLogger;
import app.ad.filter.Action2;
import app.ad.filter.AdFilterChain;
import app.ad.filter.AdFilterChain2;
import app.ad.filter.Filterable;
import app.ad.image.AdImagePreloader;
import app.ad.log.AdLogger;
import app.ad.result.AdCacheInfo;
import app.ad.task.AdItemPreparer;
import app.ad.task.AdTask;
import app.ad.view.inflate.AdListInflater;
import app.ad.view.inflate.LayoutResultSource;
import app.ad.view.inflate.SubThreadLayoutResult;
import app.core.util.CollectionUtils;

import cn.callalin.android.sdk.advert.ad.exception.AdListNotFoundException;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.data.model.AdItemLogicModel;
import cn.callalin.android.sdk.priv.data.model.AdLogicModel;
import cn.callalin.android.sdk.priv.item.third.load.ThirdException;
import cn.callalin.android.sdk.priv.logic.common.ReforgeType;
import cn.callalin.android.sdk.priv.logic.exception.RetryException;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Used through the INSTANCE singleton; all configurable state lives in static fields, so changing
 * one hook affects every later build.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class DataBuildLogicImpl implements BuildModelFactory {

    @NotNull
    public static final DataBuildLogicImpl INSTANCE = new DataBuildLogicImpl();

    /**
     * When null, each build creates an AdFilterChain for that call's ad; a custom filter is used
     * as is, with no ad passed in.
     */
    @Nullable
    public static Filterable adFilter = null;
    @Nullable
    public static AdTask preloadStrategy = null;
    @Nullable
    public static Action2 adItemSorter = null;
    @Nullable
    public static LayoutResultSource adResultBuilder = null;

    /**
     * Defaults to AdItemProcessorImpl; setting it to null skips the whole reforge loop, leaving
     * only the final empty-list check.
     */
    @Nullable
    public static AdItemProcessor reforger = new AdItemProcessorImpl();

    /**
     * The AdCacheInfo is filled from the ad's current logic model, so the ad must already carry
     * one.
     */
    @NotNull
    public final BuildModel buildAdResult(@NotNull AdRequestParams params, @NotNull Ad ad) {
        return build(params,
                new AdCacheInfo(
                        ad.getAdLogicModel().isFromNet(),
                        ad,
                        ad.getAdLogicModel().getCacheToTime(),
                        ad.getAdLogicModel().getCheckToTime(),
                        ad.getAdLogicModel().getCacheSecond(),
                        ad.getAdLogicModel().getCheckSecond()
                ));
    }

    /**
     * Uses an explicit iterator so an item whose result is REMOVE can be deleted from the list
     * while walking it.
     */
    public final void reforgeAdList(AdRequestParams params, AdCacheInfo adLoadResult) {
        List<Integer> reforgedAds = new ArrayList<>();
        AdItemProcessor reforger = DataBuildLogicImpl.reforger;
        // Counts items whose processing threw; compared with the list size after the loop.
        int throwCount = 0;
        if (reforger != null) {
            Iterator<AdItem> it = adLoadResult.getAd().getList().iterator();
            while (it.hasNext()) {
                AdItem item = it.next();
                try {
                    // The "reforged" marker makes reforging run once per item, so a rebuild of the
                    // same Ad skips the processor but still records the item as reforged.
                    if (item.getAdItemLogicModel$advert_sdk_release().getExtraMap().get("reforged") != null) {  // 已经拉取过详情
                        reforgedAds.add(item.getAdvertId());
                        continue;
                    }
                    ReforgeResult result = reforger.process(params, adLoadResult.getAd(), item);
                    // IGNORE leaves the item unmarked and unrecorded, so a later build will offer
                    // it to the processor again.
                    if (result.getType() == ReforgeType.IGNORE) {
                        continue;
                    }
                    // Marked before the REMOVE branch, so removed items are also added to
                    // reforgedAds below.
                    item.getAdItemLogicModel$advert_sdk_release().getExtraMap().put("reforged", String.valueOf(true));
                    if (result.getType() == ReforgeType.REMOVE) {
                        it.remove();
                        AdLogger logger = AdLogger.Companion.create();
                        logger.tag("forge");
                        logger.message("remove item from list");
                        logger.log();
                        AdStatLogger.INSTANCE.log("第三方无法支持", new String[]{"广告Id:" + item.getAdvertId()});
                    }
                    reforgedAds.add(item.getAdvertId());
                } catch (Exception e) {
                    // Each item's failure is logged and swallowed so the remaining items are still
                    // processed.
                    if (e instanceof ThirdException) {
                        AdStatLogger.INSTANCE.log("第三方拉取失败",
                                new String[]{"广告Id:" + item.getAdvertId(),
                                        "errorCode:" + ((ThirdException) e).getErrorCode()});
                    } else {
                        AdStatLogger.INSTANCE.log("第三方拉取失败", new String[]{"广告Id:" + item.getAdvertId()});
                    }

                    throwCount++;
                    AdLogger logger = AdLogger.Companion.create();
                    logger.tag("forge");
                    logger.error(e);
                    logger.log();
                }
            }
        }


        //全部第三方失败时，忽略代理广告重试
        if (throwCount > 0 && throwCount >= adLoadResult.getAd().getList().size()) {
            // Reached when the throw count is at least the list size after removals; e.g. three
            // items where one returns REMOVE and two throw leaves size 2 and count 2. The retry
            // request is a clone whose options come from AdOptionsUtils.copyAdOptions, so
            // ignoreProxyAd is set on that clone's options.
            AdRequestParams newRequestParams = params.clone();
            newRequestParams.getAdOptions().setIgnoreProxyAd(true);

            AdStatLogger.INSTANCE.log("所有第三方拉取失败", new String[]{"广告位Id:" + adLoadResult.getAd().getId()});
            throw new RetryException(newRequestParams, null, 2, null);
        }

        // Proxy items that returned IGNORE or threw only produce a warning here; they stay in the
        // list.
        for (AdItem item : adLoadResult.getAd().getList()) {
            if (Intrinsics.areEqual((Object) item.getType(), (Object) "proxy-sdk")
                    && !reforgedAds.contains(item.getAdvertId())) {
                AdLogger logger = AdLogger.Companion.create();
                logger.tag("forge");
                logger.warn();
                logger.message("proxy has no reforgeAd:" + adLoadResult.getAd().getId() + ",item:" + item.getAdvertId());
                logger.log();
            }
        }
        // The list can be empty here when every item got a REMOVE result.
        if (adLoadResult.getAd().getList().size() <= 0) {
            throw new AdListNotFoundException();
        }
    }

    /**
     * Order matters: applyLogicModel runs before sorting and reforging so every item already
     * carries spaceId, requestId and adViewInnerId when those stages run.
     */
    @NotNull
    @Override
    public BuildModel build(@NotNull AdRequestParams param, @NotNull AdCacheInfo adLoadResult) {
        //过滤
        Filterable filterable =
                adFilter != null ? adFilter : new AdFilterChain(adLoadResult.getAd());
        // The whole-ad filter check comes first, so a filtered ad fails with this message even
        // when its list is also empty.
        if (filterable.isFiltered()) {
            throw new AdListNotFoundException("DataBuildLogicImpl:Ad filtered!");
        }

        if (CollectionUtils.isEmpty(adLoadResult.getAd().getList())) {
            throw new AdListNotFoundException("Empty ad list");
        }

        //AdLogicModel等
        applyLogicModel(adLoadResult, param);

        //再次过滤
        Action2 sortAndFilter = adItemSorter != null ? adItemSorter
                :
                new AdFilterChain2(
                        new AdItemFilterParams(
                                adLoadResult.getAd(),
                                param.getAdOptions().getAspectRatio(),
                                param.getAdOptions().getMaxAspectRatioDif(),
                                param.getAdOptions().getAdItemFilter()
                        )
                );
        // A custom adItemSorter gets no arguments here, so unlike the default it is not handed
        // this request's ad, ratios or item filter.
        sortAndFilter.run();


        // May throw RetryException or AdListNotFoundException, in which case no images are
        // preloaded and no layout is built.
        reforgeAdList(param, adLoadResult);

        //预缓存图片
        AdImagePreloader preloader = new AdImagePreloader(adLoadResult.getAd());
        preloader.preloadImages();

        //预缓存
        AdTask preloadPreparer =
                preloadStrategy != null ? preloadStrategy : new AdItemPreparer(adLoadResult.getAd(), param.getAdOptions());
        preloadPreparer.apply();

        //构建布局
        LayoutResultSource adResultBuilder =
                DataBuildLogicImpl.adResultBuilder != null ? DataBuildLogicImpl.adResultBuilder
                        : new AdListInflater(adLoadResult.getAd(), param.getAdOptions());
        // As with the other hooks, a custom adResultBuilder is used without being given this
        // call's ad or options.
        SubThreadLayoutResult adResult = adResultBuilder.getLayoutResult();

        // fromCache comes from the request, not from adLoadResult.
        return new BuildModel(
                adLoadResult.getAd(),
                param.getAdOptions(),
                adResult,
                param.isFromCache()
        );
    }

    /**
     * Replaces the ad's logic model with a new one built from request and cache info, keeping only
     * the old model's rebuild value; the seventh argument is always false here. Each item then
     * gets spaceId, requestId and adViewInnerId, the last two read back from the newly set model.
     */
    public final void applyLogicModel(AdCacheInfo adLoadResult, AdRequestParams param) {
        adLoadResult.getAd()
                .setAdLogicModel(new AdLogicModel(
                        adLoadResult.getAd().getId(),
                        param.getStartTime(),
                        param.getLoadTimeout(),
                        adLoadResult.isFromCache(),
                        param.getAdIndex(),
                        param.getMaxCount(),
                        false,
                        adLoadResult.getAd().getAdLogicModel().getRebuild(),
                        adLoadResult.getCacheSecond(),
                        adLoadResult.getCheckSecond(),
                        adLoadResult.getCacheTime(),
                        adLoadResult.getCheckTime()
                ));
        for (AdItem item : adLoadResult.getAd().getList()) {
            AdItemLogicModel model = item.getAdItemLogicModel$advert_sdk_release();
            model.setSpaceId(adLoadResult.getAd().getId());
            model.setRequestId(adLoadResult.getAd().getAdLogicModel().getRequestId());
            model.setAdViewInnerId(adLoadResult.getAd().getAdLogicModel().getAdViewInnerId());
        }
    }
}
