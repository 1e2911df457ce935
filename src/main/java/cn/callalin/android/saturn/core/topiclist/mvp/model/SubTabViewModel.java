package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class SubTabViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public java.util.List<app.saturn.topiclist.subtab.ChannelSubTab2> subTabs;
    public app.saturn.topiclist.subtab.ChannelSubTab2 selectedTab;
    public int askTagType;
    public String askTagName;
    public java.util.List<cn.callalin.android.saturn.core.topiclist.mvp.subtab.UserProfileTab> userProfileTabs;

    public SubTabViewModel() {
    }

    public SubTabViewModel(java.util.List<cn.callalin.android.saturn.core.topiclist.mvp.subtab.UserProfileTab> userProfileTabs, Object arg1) {
        this.userProfileTabs = userProfileTabs;
    }
}
