package cn.callalin.android.saturn.core.data;

public class HotItemsJsonData implements java.io.Serializable {
    public boolean article;
    public long entityId;
    public int entityType;
    public String actionUrl;
    public String image;
    public String title;
    public String content;

    public boolean isArticle() {
        return article;
    }

    public long getEntityId() {
        return entityId;
    }

    public int getEntityType() {
        return entityType;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
