package cn.callalin.android.saturn.learn.topic.data;

import java.io.Serializable;

/**
 * 话题中引用的圈子 VIP 活动：标题和配图。
 */
public class QuoteZoneVipJsonData implements Serializable {
    private String title;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
