package cn.callalin.android.saturn.core.db.entity;

/**
 * What a topic or reply quotes: the kind of item ("carSerial" for a car series, "article" for an
 * article, ...), its id, and how it shows (title, picture, link).
 */
public class QuoteDataEntity implements java.io.Serializable {
    public String dataType;
    public long dataId;
    public String title;
    public String imageUrl;
    public String actionUrl;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public boolean isArticleType() {
        return "article".equals(dataType);
    }
}
