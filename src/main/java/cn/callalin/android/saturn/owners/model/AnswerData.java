package cn.callalin.android.saturn.owners.model;

public class AnswerData implements java.io.Serializable {
    public String title;
    public android.text.SpannableStringBuilder spanTitle;
    public Object extraData;
    public cn.callalin.android.saturn.core.data.TopicAskExtraJsonData extraJsonData;

    public String getTitle() {
        return title;
    }

    public void setSpanTitle(android.text.SpannableStringBuilder spanTitle) {
        this.spanTitle = spanTitle;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setExtraJsonData(cn.callalin.android.saturn.core.data.TopicAskExtraJsonData extraJsonData) {
        this.extraJsonData = extraJsonData;
    }

    public cn.callalin.android.saturn.sdk.model.UserSimpleJsonData author;
    public long topicId;
    public String summary;
    public String content;
    public int commentCount;
    public java.util.List<cn.callalin.android.saturn.sdk.model.TagDetailJsonData> tagList;
    /** Above 0 when the user may manage the topic. */
    public int topicOperation;

    public cn.callalin.android.saturn.sdk.model.UserSimpleJsonData getAuthor() {
        return author;
    }

    public long getTopicId() {
        return topicId;
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public java.util.List<cn.callalin.android.saturn.sdk.model.TagDetailJsonData> getTagList() {
        return tagList;
    }

    public int getTopicOperation() {
        return topicOperation;
    }

    public android.text.SpannableStringBuilder getSpanTitle() {
        return spanTitle;
    }

    public cn.callalin.android.saturn.core.data.TopicAskExtraJsonData getExtraJsonData() {
        return extraJsonData;
    }
}
