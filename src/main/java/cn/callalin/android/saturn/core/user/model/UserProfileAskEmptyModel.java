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
}
