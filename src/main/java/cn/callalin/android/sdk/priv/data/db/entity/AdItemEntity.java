package cn.callalin.android.sdk.priv.data.db.entity;

import cn.callalin.android.core.db.IdEntity;

/**
 * When an ad item of a space (and tag set) was last clicked and viewed; a row of t_ad_item.
 */
public class AdItemEntity extends IdEntity {

    public long spaceId;
    public long advertId;
    public String tagMd5;
    public long clickTime;
    public long viewTime;

    public long getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(long spaceId) {
        this.spaceId = spaceId;
    }

    public long getAdvertId() {
        return advertId;
    }

    public void setAdvertId(long advertId) {
        this.advertId = advertId;
    }

    public String getTagMd5() {
        return tagMd5;
    }

    public void setTagMd5(String tagMd5) {
        this.tagMd5 = tagMd5;
    }

    public long getClickTime() {
        return clickTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public long getViewTime() {
        return viewTime;
    }

    public void setViewTime(long viewTime) {
        this.viewTime = viewTime;
    }
}
