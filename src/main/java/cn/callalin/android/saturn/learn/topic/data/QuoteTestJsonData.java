package cn.callalin.android.saturn.learn.topic.data;

import java.io.Serializable;

/**
 * 话题中引用的一道题：标题、配图、打开题目的链接、数据 id 和类型（如 "question"）。
 */
public class QuoteTestJsonData implements Serializable {
    private String title;
    private String imageUrl;
    private String actionLink;
    private String dataId;
    private String dataType;
    private QuoteTestExtraJsonData extraData;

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

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public QuoteTestExtraJsonData getExtraData() {
        return extraData;
    }

    public void setExtraData(QuoteTestExtraJsonData extraData) {
        this.extraData = extraData;
    }
}
