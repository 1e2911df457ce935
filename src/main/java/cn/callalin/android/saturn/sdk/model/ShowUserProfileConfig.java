package cn.callalin.android.saturn.sdk.model;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.callalin.android.account.api.data.Gender;
import cn.callalin.android.saturn.core.topiclist.mvp.subtab.UserProfileTab;

/**
 * How a user's profile page shows: whose it is, the tab it opens at, where it was opened from and
 * in which tag, which parts of its top bar show, and an optional fragment of the host app shown in
 * place of the tabs. It travels in a Bundle under {@link #KEY}.
 */
public class ShowUserProfileConfig implements java.io.Serializable {
    public static final String KEY = "__show_user_profile_config__";

    public boolean finishAfterLogout;
    public UserInfo userInfo;
    public String selectedTabName;
    public String from;
    public long tagId;
    public boolean hostMode;
    public boolean backIconVisible = true;
    public boolean showMenu = true;
    public boolean showChatEntry;
    public boolean showAskEntry;
    public int hostModeMenuType;
    public MessageIconConfig messageIconConfig;
    public Class<? extends Fragment> fragment;
    public transient Bundle fragmentData;

    public static ShowUserProfileConfig fromBundle(Bundle bundle) {
        return bundle == null ? null : (ShowUserProfileConfig) bundle.getSerializable(KEY);
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY, this);
        return bundle;
    }

    /**
     * The colours and icon of the message entry on the owner's top bar; Long.MAX_VALUE leaves one as
     * it is.
     */
    public static class MessageIconConfig implements java.io.Serializable {
        public long iconRes = Long.MAX_VALUE;
        public long dotColor = Long.MAX_VALUE;
        public long badgeTextColor = Long.MAX_VALUE;
        public long badgeBackgroundRes = Long.MAX_VALUE;

        public long getIconRes() {
            return iconRes;
        }

        public long getDotColor() {
            return dotColor;
        }

        public long getBadgeTextColor() {
            return badgeTextColor;
        }

        public long getBadgeBackgroundRes() {
            return badgeBackgroundRes;
        }
    }

    /**
     * The user the page shows.
     */
    public static class UserInfo implements java.io.Serializable {
        public String callalinId;
        public String avatar;
        public String nickName;
        public Gender gender;

        public UserInfo() {
        }

        public UserInfo(String callalinId, String avatar, String nickName, Gender gender) {
            this.callalinId = callalinId;
            this.avatar = avatar;
            this.nickName = nickName;
            this.gender = gender;
        }

        public String getCallalinId() {
            return callalinId;
        }

        public void setCallalinId(String callalinId) {
            this.callalinId = callalinId;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public Gender getGender() {
            return gender;
        }

        public void setGender(Gender gender) {
            this.gender = gender;
        }
    }

    public void setFinishAfterLogout(boolean finishAfterLogout) {
        this.finishAfterLogout = finishAfterLogout;
    }

    public boolean isFinishAfterLogout() {
        return finishAfterLogout;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getSelectedTabName() {
        return selectedTabName;
    }

    public void setSelectedTabName(String selectedTabName) {
        this.selectedTabName = selectedTabName;
    }

    public void setSelectedTabName(UserProfileTab tab) {
        this.selectedTabName = tab == null ? null : tab.getKey();
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public boolean isHostMode() {
        return hostMode;
    }

    public void setHostMode(boolean hostMode) {
        this.hostMode = hostMode;
    }

    public boolean isBackIconVisible() {
        return backIconVisible;
    }

    public void setBackIconVisible(boolean backIconVisible) {
        this.backIconVisible = backIconVisible;
    }

    public boolean isShowMenu() {
        return showMenu;
    }

    public void setShowMenu(boolean showMenu) {
        this.showMenu = showMenu;
    }

    public boolean isShowChatEntry() {
        return showChatEntry;
    }

    public void setShowChatEntry(boolean showChatEntry) {
        this.showChatEntry = showChatEntry;
    }

    public boolean isShowAskEntry() {
        return showAskEntry;
    }

    public void setShowAskEntry(boolean showAskEntry) {
        this.showAskEntry = showAskEntry;
    }

    public int getHostModeMenuType() {
        return hostModeMenuType;
    }

    public MessageIconConfig getMessageIconConfig() {
        return messageIconConfig;
    }

    public Class<? extends Fragment> getFragment() {
        return fragment;
    }

    public Bundle getFragmentData() {
        return fragmentData;
    }
}
