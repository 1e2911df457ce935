package cn.callalin.android.saturn.core.api.data.detail;

import java.io.Serializable;

/**
 * A promotion shown on topic detail pages of a car, as the operations strategy configures it: a
 * title, a picture and the link it opens.
 */
public class TopicDetailBundlingData implements Serializable {
    public String title;
    public String imageUrl;
    public String actionLink;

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

    public String getActionLink() {
        return actionLink;
    }

    public void setActionLink(String actionLink) {
        this.actionLink = actionLink;
    }
}
