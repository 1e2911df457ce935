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
    public java.util.List<AskUser> askUserList;

    /**
     * A user the new topic asks directly.
     */
    public static class AskUser implements java.io.Serializable {
        public String userId;
        public String userName;

        public AskUser() {
        }

        public AskUser(String userId, String userName) {
            this.userId = userId;
            this.userName = userName;
        }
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
        public int topicType;
        public long tagId;
        public java.util.List<AskUser> askUsers;

        public Builder() {
        }

        public Builder(int topicType, long tagId) {
            this.topicType = topicType;
            this.tagId = tagId;
        }

        public void setAskUsers(java.util.List<AskUser> askUsers) {
            this.askUsers = askUsers;
        }

        public void setAskedUsers(java.util.List<AskUser> askUsers) {
            setAskUsers(askUsers);
        }

        public void setTagDetail(cn.callalin.android.saturn.sdk.model.TagDetailJsonData tagDetail) {
            this.tagDetail = tagDetail;
        }

        /**
         * The parameters of the new topic: its type and tag, its text and tags, and the users it
         * asks.
         */
        public NewTopicParams build() {
            NewTopicParams params = new NewTopicParams();
            params.topicType = topicType;
            params.tagId = tagDetail != null ? tagDetail.getTagId() : tagId;
            params.mainTagData = tagDetail;
            params.tags = tags;
            params.content = content;
            params.contentHint = hint;
            params.askUserList = askUsers;
            return params;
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
