package cn.callalin.android.sdk.priv.data.db.entity;

import cn.callalin.android.core.db.IdEntity;

/**
 * The cached answer for an ad space (and tag set): the ad JSON, encoded, with when it was made,
 * when it is checked again and when it expires; a row of t_advert.
 */
public class AdvertEntity extends IdEntity {

    public long spaceId;
    public String tagMd5;
    public String advertData;
    public long createTime;
    public long checkTime;
    public long expiredTime;
    public boolean defaultAd;

    public long getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(long spaceId) {
        this.spaceId = spaceId;
    }

    public String getTagMd5() {
        return tagMd5;
    }

    public void setTagMd5(String tagMd5) {
        this.tagMd5 = tagMd5;
    }

    public String getAdvertData() {
        return advertData;
    }

    public void setAdvertData(String advertData) {
        this.advertData = advertData;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public boolean isDefaultAd() {
        return defaultAd;
    }

    public void setDefaultAd(boolean defaultAd) {
        this.defaultAd = defaultAd;
    }
}
