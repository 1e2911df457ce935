package cn.callalin.android.saturn.core.model;

import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

/**
 * A user's avatar in a row: the user, the page it is on (for statistics), the avatar's widget and
 * the user's identity bits.
 */
public class AvatarModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public UserSimpleJsonData user;
    public String pageName;
    public cn.callalin.android.saturn.sdk.model.ShowUserProfileConfig showUserProfileConfig;
    public String from;
    public boolean liveHost;
    public String avatarWidgetUrl;
    public int userIdentity;

    public AvatarModel() {
    }

    public AvatarModel(UserSimpleJsonData user, String pageName) {
        this.user = user;
        this.pageName = pageName;
        if (user != null) {
            this.avatarWidgetUrl = user.getAvatarWidgetUrl();
            this.userIdentity = user.getIdentity();
        }
    }

    public UserSimpleJsonData getUser() {
        return user;
    }

    public void setUser(UserSimpleJsonData user) {
        this.user = user;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public cn.callalin.android.saturn.sdk.model.ShowUserProfileConfig getShowUserProfileConfig() {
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

    public void setAvatarWidgetUrl(String avatarWidgetUrl) {
        this.avatarWidgetUrl = avatarWidgetUrl;
    }

    public int getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(int userIdentity) {
        this.userIdentity = userIdentity;
    }
}
