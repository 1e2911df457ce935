/*
 * Stores ad cache state in two tables. t_ad_item holds click and view times keyed by space id,
 * advert id and tag hash. t_advert holds one encoded response per space id and tag hash, with
 * check, create and expiry times. Both the read and write paths compare the tag through
 * buildTagCondition, where an empty tag matches rows whose tag_md5 is NULL. countAdverts purges
 * expired responses together with their items, and clear wipes both tables only in debug mode.
 */
package app.advert.cache.db;

import androidx.annotation.RestrictTo;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.core.db.SqlQuery;
import app.advert.util.ActivityUtils;
import app.lib.android.advert.impl.utils.AdvertDataCodec;

import advert.db.schema.AdvertDbHelper;
import advert.db.store.AdvertDao;
import advert.db.store.AdvertRecord;
import app.advert.core.AdSdk;
import app.ad.result.AdNetworkLoadResult;

import cn.callalin.android.core.db.Db;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.data.db.entity.AdItemEntity;
import cn.callalin.android.sdk.priv.data.db.entity.AdvertEntity;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdCacheDb implements AdvertDao {

    @Override
    public void saveAdItem(@NotNull AdOptions adOptions, @NotNull AdItem adItem) {
        Intrinsics.checkParameterIsNotNull(adOptions, "adOptions");
        Intrinsics.checkParameterIsNotNull(adItem, "adItem");
        // The tag hash derived from the options is the third part of the row key, alongside space
        // id and advert id.
        String tagMd5 = ActivityUtils.instance.getTagMd5(adOptions);
        // Serializes the lookup and the save across saveAdItem calls on this instance.
        // updateAdItem does not take this lock.
        synchronized (this) {
            long currentTimeMillis = System.currentTimeMillis();
            // The same timestamp goes to the in-memory model and to the stored click time, so the
            // two agree.
            adItem.getAdItemLogicModel$advert_sdk_release().setLastClickTime(currentTimeMillis);
            // Lookup and save go through the SDK plugin here, while updateAdItem uses this class's
            // own methods.
            AdItemEntity findAdItem = AdSdk.INSTANCE.getPlugin().findAdItem(adItem.getAdSpaceId(), adItem.getAdvertId(), tagMd5);
            // When no row exists, a new entity is keyed by advert id, tag hash and space id before
            // the time is set.
            if (findAdItem == null) {
                findAdItem = new AdItemEntity();
                findAdItem.setAdvertId(adItem.getAdvertId());
                findAdItem.setTagMd5(tagMd5);
                findAdItem.setSpaceId(adItem.getAdSpaceId());
            }
            findAdItem.setClickTime(currentTimeMillis);
            AdSdk.INSTANCE.getPlugin().saveAdItemEntity(findAdItem);
        }
    }

    @Override
    public void updateAdItem(@NotNull AdOptions adOptions, @NotNull AdItem adItem) {
        Intrinsics.checkParameterIsNotNull(adOptions, "adOptions");
        Intrinsics.checkParameterIsNotNull(adItem, "adItem");
        String tagMd5 = ActivityUtils.instance.getTagMd5(adOptions);
        AdItemEntity findAdItem = findAdItem(adItem.getAdSpaceId(), adItem.getAdvertId(), tagMd5);
        long currentTimeMillis = System.currentTimeMillis();
        // Records a view rather than a click; otherwise it follows the same key and
        // create-if-missing path as saveAdItem.
        adItem.getAdItemLogicModel$advert_sdk_release().setLastViewTime(currentTimeMillis);
        if (findAdItem == null) {
            findAdItem = new AdItemEntity();
            findAdItem.setAdvertId(adItem.getAdvertId());
            findAdItem.setTagMd5(tagMd5);
            findAdItem.setSpaceId(adItem.getAdSpaceId());
        }
        findAdItem.setViewTime(currentTimeMillis);
        // insertOrUpdate lets a new entity and a found one share this single call.
        saveAdItemEntity(findAdItem);
    }

    // Only wipes the tables while debugging is enabled.
    @Override
    public int clear() {
        // With debug off, nothing is deleted and 0 is returned. Otherwise the result is the sum of
        // rows deleted from both tables, for example 3 items plus 1 advert gives 4.
        if (!AdSdk.INSTANCE.getDebug().isEnabled()) {
            return 0;
        }
        return 0 + AdvertDbHelper.instance.getDatabase().delete("t_ad_item", (String) null, (String[]) null) + AdvertDbHelper.instance.getDatabase().delete("t_advert", (String) null, (String[]) null);
    }

    // Deletes expired adverts together with their items and returns the number of deleted adverts.
    @Override
    public int countAdverts() {
        // An expired_time of 0 or less never matches, so such adverts are never purged. Items are
        // deleted first, for each expired advert, by space id and tag only, so every item of that
        // space and tag goes regardless of advert id.
        List<AdvertEntity> expiredAdverts = AdvertDbHelper.instance.getDatabase().findList(AdvertEntity.class, SqlQuery.create("select * from t_advert where expired_time>0 AND expired_time<?", String.valueOf(System.currentTimeMillis())));
        if (expiredAdverts != null) {
            for (AdvertEntity advertEntity : expiredAdverts) {
                AdvertDbHelper.instance.getDatabase().delete("t_ad_item", "space_id=? and " + buildTagCondition(advertEntity.getTagMd5()), new String[]{String.valueOf(advertEntity.getSpaceId())});
            }
        }
        // The return value counts only the deleted t_advert rows, not the items.
        return AdvertDbHelper.instance.getDatabase().delete("t_advert", "expired_time>0 AND expired_time<?", new String[]{String.valueOf(System.currentTimeMillis())});
    }

    @Override
    @Nullable
    public AdItemEntity findAdItem(long spaceId, long advertId, @Nullable String tagMd5) {
        Db db = AdvertDbHelper.instance.getDatabase();
        String buildTagCondition = buildTagCondition(tagMd5);
        // Space and advert ids are bound as string parameters, while the tag condition is inlined
        // as text.
        return db.findOne(AdItemEntity.class, SqlQuery.create("select * from t_ad_item where space_id=? AND advert_id=? and " + buildTagCondition, String.valueOf(spaceId), String.valueOf(advertId)));
    }

    @Override
    public void saveAdItemEntity(@NotNull AdItemEntity adItemEntity) {
        Intrinsics.checkParameterIsNotNull(adItemEntity, "adItemEntity");
        AdvertDbHelper.instance.getDatabase().insertOrUpdate(adItemEntity);
    }

    @Override
    @Nullable
    public AdvertRecord findAdvert(long spaceId, @Nullable String tagMd5) {
        Db db = AdvertDbHelper.instance.getDatabase();
        String buildTagCondition = buildTagCondition(tagMd5);
        // The stored data is decoded in place before wrapping, so callers get plain data; the
        // decoded value is not written back.
        AdvertEntity findOne = db.findOne(AdvertEntity.class, SqlQuery.create("SELECT * FROM t_advert WHERE space_id=? and " + buildTagCondition, String.valueOf(spaceId)));
        if (findOne != null) {
            findOne.setAdvertData(AdvertDataCodec.instance.decode(findOne.getAdvertData()));
            return new AdvertRecord(findOne);
        }
        return null;
    }

    @Override
    public void saveAdvertState(@NotNull AdOptions adOptions, @NotNull AdNetworkLoadResult adNetworkLoadResult) {
        Intrinsics.checkParameterIsNotNull(adOptions, "adOptions");
        Intrinsics.checkParameterIsNotNull(adNetworkLoadResult, "result");
        try {
            // An empty ad list is only logged and is still stored like any other result.
            if (CollectionUtils.isEmpty(adNetworkLoadResult.getAd().getList())) {
                AdSdk.INSTANCE.getDebug().log("广告位" + adNetworkLoadResult.getAd().getId() + "，是空列表(测试模式可见)");
            }
            AdvertRecord findAdvert = findAdvert(adNetworkLoadResult.getAd().getId(), ActivityUtils.instance.getTagMd5(adOptions));
            // For an existing row, the raw JSON first set here is overwritten by the encoded form
            // before the update, so only the encoded data is persisted. The expiry comes from the
            // result's cache time.
            if ((findAdvert != null ? findAdvert.getEntity() : null) != null) {
                findAdvert.getEntity().setAdvertData(adNetworkLoadResult.getResponseJson());
                findAdvert.getEntity().setCheckTime(adNetworkLoadResult.getCheckTime());
                findAdvert.getEntity().setCreateTime(adNetworkLoadResult.getCreateTimeMs());
                findAdvert.getEntity().setExpiredTime(adNetworkLoadResult.getCacheTime());
                findAdvert.getEntity().setAdvertData(AdvertDataCodec.instance.encode(adNetworkLoadResult.getResponseJson()));
                AdvertDbHelper.instance.getDatabase().update(findAdvert.getEntity());
                return;
            }
            // A new row is always marked as not a default ad and gets the same tag hash used by
            // the lookup above.
            AdvertEntity advertEntity = new AdvertEntity();
            advertEntity.setDefaultAd(false);
            advertEntity.setSpaceId(adNetworkLoadResult.getAd().getId());
            advertEntity.setCheckTime(adNetworkLoadResult.getCheckTime());
            advertEntity.setCreateTime(adNetworkLoadResult.getCreateTimeMs());
            advertEntity.setExpiredTime(adNetworkLoadResult.getCacheTime());
            advertEntity.setTagMd5(ActivityUtils.instance.getTagMd5(adOptions));
            advertEntity.setAdvertData(AdvertDataCodec.instance.encode(adNetworkLoadResult.getResponseJson()));
            AdvertDbHelper.instance.getDatabase().insert(advertEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty tag yields " tag_md5 IS NULL". A tag ab'c yields " tag_md5='ab''c'". The
     * leading space lets it follow "and" directly.
     */
    public final String buildTagCondition(String str) {
        if (StringUtils.isEmpty(str)) {
            return " tag_md5 IS NULL";
        }
        // Quotes are doubled so the value stays a single SQL string literal.
        return " tag_md5='" + str.replace("'", "''") + "'";
    }
}
