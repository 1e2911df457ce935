/*
 * Writes per-item values onto each item of an ad. Each item gets an item type derived from its
 * show time and the last click and view times stored for its ad space, advert and options key. It
 * also gets a should-view flag. apply walks the ad's list in order, logs each item, looks up its
 * stored stats through getItemCache, and writes the four values onto the item's logic model. An
 * empty list throws AdListNotFoundException.
 */
package app.ad.task;

import androidx.annotation.RestrictTo;

import advert.db.store.AdvertDao;
import app.advert.cache.db.AdCacheDb;
import app.advert.util.ActivityUtils;
import app.ad.log.AdLogger;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.exception.AdListNotFoundException;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.data.db.entity.AdItemEntity;
import cn.callalin.android.sdk.priv.item.common.ItemType;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 对AdItem列表进行数据填充。例如点击、浏览次数等
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdItemPreparer implements AdTask {

    public final Ad ad;
    public final AdOptions adOptions;
    /**
     * While this is null, getItemCache creates a new AdCacheDb on every call and does not store
     * it.
     */
    @Nullable
    public AdvertDao itemCache;
    /**
     * The show log type that switches the should-view flag on; it is always 1.
     */
    public final int viewCountLogType;

    public AdItemPreparer(@NotNull Ad ad, @NotNull AdOptions adOptions) {
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        Intrinsics.checkParameterIsNotNull(adOptions, "adOptions");
        this.ad = ad;
        this.adOptions = adOptions;
        this.viewCountLogType = 1;
    }

    public final AdvertDao getItemCache() {
        if (itemCache == null) {
            return new AdCacheDb();
        } else {
            return itemCache;
        }
    }

    @Override
    public void apply() {
        if (this.ad.getList().isEmpty()) {
            throw new AdListNotFoundException();
        } else {
            Iterator list = this.ad.getList().iterator();

            while (list.hasNext()) {
                AdItem item = (AdItem) list.next();
                ItemType itemType = AdItemPreparer.this.toItemType(item.getAdShowTime());
                AdLogger adLogger = AdLogger.factory.create();
                adLogger.add((Object) "data");
                String messageParams = "ad:" + AdItemPreparer.this.ad.getId() + "-" +
                    item.getAdvertId() + " ItemType:" + itemType;
                adLogger.add(messageParams);
                adLogger.flush();
                // This key, together with the ad space and advert ids, selects the stored stats
                // row.
                String key = ActivityUtils.helper.resolveKey(AdItemPreparer.this.adOptions);
                boolean shouldClearViewTime = false;
                long lastClickTime = 0L;
                long lastViewTime = 0L;
                AdItemEntity adItemStat =
                    getItemCache().findAdItem(item.getAdSpaceId(), item.getAdvertId(), key);
                if (adItemStat != null) {

                    lastClickTime = adItemStat.getClickTime();

                    lastViewTime = adItemStat.getViewTime();
                }

                // Both conditions are properties of the ad, so every item in one apply call gets
                // the same flag: true when the ad came from the network or its show log type is 1,
                // false otherwise.
                if (ad.getAdLogicModel().isFromNet() || ad.getShowLogType() == viewCountLogType) {
                    shouldClearViewTime = true;
                    AdLogger adLog = new AdLogger();
                    adLog.add(item);
                    adLog.add("enable cache view count，clear view time");
                    adLog.mark();
                    adLog.flush();
                }

                // Every item is written even without stored stats: earlier values are overwritten,
                // and both times become 0 when nothing is stored.
                item.getAdItemLogicModel$advert_sdk_release().
                    setItemType(itemType);
                item.getAdItemLogicModel$advert_sdk_release().
                    setLastClickTime(lastClickTime);
                item.getAdItemLogicModel$advert_sdk_release().
                    setLastViewTime(lastViewTime);
                item.getAdItemLogicModel$advert_sdk_release().
                    setShouldView(shouldClearViewTime);
            }

        }

    }

    /**
     * Example: 7 gives TYPE_A, 6 gives TYPE_T because 6 % 4 is 2, and 8 gives TYPE_S. Java's %
     * keeps the sign, so negative values such as -3 or -2 give TYPE_S.
     */
    public final ItemType toItemType(long adShowTime) {
        // Odd show time -> A, show time of 2 mod 4 -> T, otherwise S
        return adShowTime % 2L == 1L ? ItemType.TYPE_A :
            (adShowTime % 4L == 2L ? ItemType.TYPE_T : ItemType.TYPE_S);
    }
}
