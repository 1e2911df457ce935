package cn.callalin.android.saturn.core.user.model;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.saturn.sdk.model.EditUserProfileConfig;
import cn.callalin.android.saturn.sdk.model.ShowUserProfileConfig;

/**
 * The state of a profile page: how it shows, how its editor opens, whether it is the reader's own
 * (host mode) and whether the page is in front.
 */
public class UserProfileModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public ShowUserProfileConfig showUserProfileConfig;
    public EditUserProfileConfig editUserProfileConfig;
    public boolean hostMode;
    public boolean contextVisible;

    public ShowUserProfileConfig getShowUserProfileConfig() {
        return showUserProfileConfig;
    }

    public void setShowUserProfileConfig(ShowUserProfileConfig showUserProfileConfig) {
        this.showUserProfileConfig = showUserProfileConfig;
    }

    public EditUserProfileConfig getEditUserProfileConfig() {
        return editUserProfileConfig;
    }

    public void setEditUserProfileConfig(EditUserProfileConfig editUserProfileConfig) {
        this.editUserProfileConfig = editUserProfileConfig;
    }

    public boolean isHostMode() {
        return hostMode;
    }

    public void setHostMode(boolean hostMode) {
        this.hostMode = hostMode;
    }

    /**
     * The reader's own page while nobody is logged in.
     */
    public boolean isHostModeAndLogOut() {
        return hostMode && !AccountManager.getInstance().isLoggedIn();
    }

    public boolean isContextVisible() {
        return contextVisible;
    }

    public void setContextVisible(boolean contextVisible) {
        this.contextVisible = contextVisible;
    }
}
