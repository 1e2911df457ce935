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
}
