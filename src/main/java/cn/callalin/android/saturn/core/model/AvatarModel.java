package cn.callalin.android.saturn.core.model;

public class AvatarModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public String user;
    public String pageName;
    public boolean showUserProfileConfig;
    public String from;
    public boolean liveHost;
    public String avatarWidgetUrl;

    public String getUser() {
        return user;
    }

    public String getPageName() {
        return pageName;
    }

    public boolean getShowUserProfileConfig() {
        return showUserProfileConfig;
    }

    public String getFrom() {
        return from;
    }

    public boolean isLiveHost() {
        return liveHost;
    }

    public String getAvatarWidgetUrl() {
        return avatarWidgetUrl;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
