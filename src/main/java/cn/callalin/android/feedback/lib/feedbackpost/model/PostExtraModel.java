package cn.callalin.android.feedback.lib.feedbackpost.model;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * What a feedback post is about: the app, the business data, the category and the earlier
 * feedback it continues. Handed to the post page as an intent extra.
 */
public class PostExtraModel implements Serializable {
    private String application;
    private long dataId;
    private long feedbackId;
    private String otherInfo;
    private String category;
    private LinkedHashMap<String, String> categoryMap;
    private String contact;
    private boolean fromFeedbackList;
    private boolean continueFeedback;

    public String getApplication() {
        return application;
    }

    public PostExtraModel setApplication(String application) {
        this.application = application;
        return this;
    }

    /** Boxed, as the post presenter reads it. */
    public Long getDataId() {
        return dataId;
    }

    public PostExtraModel setDataId(long dataId) {
        this.dataId = dataId;
        return this;
    }

    public long getFeedbackId() {
        return feedbackId;
    }

    public PostExtraModel setFeedbackId(long feedbackId) {
        this.feedbackId = feedbackId;
        return this;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public PostExtraModel setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
        return this;
    }

    public String getCategory() {
        return category;
    }

    public PostExtraModel setCategory(String category) {
        this.category = category;
        return this;
    }

    public LinkedHashMap<String, String> getCategoryMap() {
        return categoryMap;
    }

    public PostExtraModel setCategoryMap(LinkedHashMap<String, String> categoryMap) {
        this.categoryMap = categoryMap;
        return this;
    }

    public String getContact() {
        return contact;
    }

    public PostExtraModel setContact(String contact) {
        this.contact = contact;
        return this;
    }

    public boolean isFromFeedbackList() {
        return fromFeedbackList;
    }

    public PostExtraModel setFromFeedbackList(boolean fromFeedbackList) {
        this.fromFeedbackList = fromFeedbackList;
        return this;
    }

    public boolean isContinueFeedback() {
        return continueFeedback;
    }

    public PostExtraModel setContinueFeedback(boolean continueFeedback) {
        this.continueFeedback = continueFeedback;
        return this;
    }
}
