package cn.callalin.android.saturn.owners.model;

/**
 * A question of the answer lists: the topic, its summary and tags, and what the list adds when it
 * loads it: the title with its reward span and the parsed question data (reward, best answer).
 */
public class AnswerData extends cn.callalin.android.saturn.sdk.model.BaseTopicData {
    public String summary;
    public java.util.List<cn.callalin.android.saturn.sdk.model.TagDetailJsonData> tagList;
    public transient android.text.SpannableStringBuilder spanTitle;
    public cn.callalin.android.saturn.core.data.TopicAskExtraJsonData extraJsonData;

    public String getSummary() {
        return summary;
    }

    public java.util.List<cn.callalin.android.saturn.sdk.model.TagDetailJsonData> getTagList() {
        return tagList;
    }

    public android.text.SpannableStringBuilder getSpanTitle() {
        return spanTitle;
    }

    public void setSpanTitle(android.text.SpannableStringBuilder spanTitle) {
        this.spanTitle = spanTitle;
    }

    public cn.callalin.android.saturn.core.data.TopicAskExtraJsonData getExtraJsonData() {
        return extraJsonData;
    }

    public void setExtraJsonData(cn.callalin.android.saturn.core.data.TopicAskExtraJsonData extraJsonData) {
        this.extraJsonData = extraJsonData;
    }

    /** Above 0 when the user may manage the topic. */
    public int topicOperation;

    public int getTopicOperation() {
        return topicOperation;
    }
}
