package cn.callalin.android.saturn.core.newly.topic.activity;

public class NewTopicParams implements java.io.Serializable {
    public int topicType;
    public Object mainTagData;
    public Object tags;
    public long tagId;
    public String successAction;
    public java.util.List carList;
    public Object deleteDraft;
    public String extra;
    public Object titleEditable;
    public Object redirect;
    public Object images;
    public String titleHint;
    public String title;
    public String contentHint;
    public Object contentEditable;
    public String content;

    public static class AskUser implements java.io.Serializable {
        public long userId;
    }

    public static class RedirectLocation implements java.io.Serializable {
    }

    public static class Builder implements java.io.Serializable {
        public cn.callalin.android.saturn.sdk.model.TagDetailJsonData tagDetail;
        public String content;
        public boolean optionEnabled;
        public String extraData;
        public java.util.List<cn.callalin.android.saturn.sdk.model.TagDetailJsonData> tags;
        public String hint;
        public int focusMode;

        public Builder() {
        }

        public Builder(int arg0, long arg1) {
        }

        public void setTagDetail(cn.callalin.android.saturn.sdk.model.TagDetailJsonData tagDetail) {
            this.tagDetail = tagDetail;
        }

        public Object build() {
            return null;
        }

        public Object merge(cn.callalin.android.saturn.owners.publish.OwnerNewTopicParams arg0) {
            return null;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setOptionEnabled(boolean optionEnabled) {
            this.optionEnabled = optionEnabled;
        }

        public void setExtraData(String extraData) {
            this.extraData = extraData;
        }

        public void setTags(java.util.List<cn.callalin.android.saturn.sdk.model.TagDetailJsonData> tags) {
            this.tags = tags;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public String copyFrom(cn.callalin.android.saturn.core.newly.topic.activity.NewTopicParams arg0) {
            return null;
        }

        public void setFocusMode(int focusMode) {
            this.focusMode = focusMode;
        }
    }
}
