package cn.callalin.android.saturn.core.user.model;

public class UserProfileAskEmptyModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public cn.callalin.android.saturn.sdk.model.AskTagListData askTagListData;
    public long channelId;

    public UserProfileAskEmptyModel() {
    }

    public UserProfileAskEmptyModel(cn.callalin.android.saturn.sdk.model.AskTagListData askTagListData, long channelId) {
        this.askTagListData = askTagListData;
        this.channelId = channelId;
    }

    /**
     * The tag's questions, under the name the ask presenter reads them by.
     */
    public cn.callalin.android.saturn.sdk.model.AskTagListData getUserJsonData() {
        return askTagListData;
    }

    /**
     * The tag (channel) the questions belong to.
     */
    public long getTagId() {
        return channelId;
    }
}
