package cn.callalin.android.saturn.core.user.model;

public class UserProfileModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object showUserProfileConfig;
    public boolean hostModeAndLogOut;
    public boolean hostMode;
    public Object editUserProfileConfig;

    public Object getShowUserProfileConfig() {
        return showUserProfileConfig;
    }

    public boolean isHostModeAndLogOut() {
        return hostModeAndLogOut;
    }

    public boolean isHostMode() {
        return hostMode;
    }

    public Object getEditUserProfileConfig() {
        return editUserProfileConfig;
    }
}
