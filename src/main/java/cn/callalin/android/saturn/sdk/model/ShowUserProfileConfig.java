package cn.callalin.android.saturn.sdk.model;

public class ShowUserProfileConfig implements java.io.Serializable {
    public boolean finishAfterLogout;
    public boolean hostMode;
    public cn.callalin.android.saturn.sdk.model.ShowUserProfileConfig.UserInfo userInfo;

    public void setFinishAfterLogout(boolean finishAfterLogout) {
        this.finishAfterLogout = finishAfterLogout;
    }

    public boolean isFinishAfterLogout() {
        return finishAfterLogout;
    }

    public boolean isHostMode() {
        return hostMode;
    }

    public void setHostMode(boolean hostMode) {
        this.hostMode = hostMode;
    }

    public cn.callalin.android.saturn.sdk.model.ShowUserProfileConfig.UserInfo getUserInfo() {
        return userInfo;
    }

    public Object toBundle() {
        return null;
    }

    public void setUserInfo(cn.callalin.android.saturn.sdk.model.ShowUserProfileConfig.UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public static class MessageIconConfig implements java.io.Serializable {
        public boolean iconRes;
        public boolean dotColor;
        public boolean badgeTextColor;
        public boolean badgeBackgroundRes;

        public boolean getIconRes() {
            return iconRes;
        }

        public boolean getDotColor() {
            return dotColor;
        }

        public boolean getBadgeTextColor() {
            return badgeTextColor;
        }

        public boolean getBadgeBackgroundRes() {
            return badgeBackgroundRes;
        }
    }

    /**
     * The user whose profile is shown, as far as the opener knows it.
     */
    public static class UserInfo implements java.io.Serializable {
        public String callalinId;
        public String avatar;
        public String nickName;
        public cn.callalin.android.account.api.data.Gender gender;

        public UserInfo() {
        }

        public UserInfo(String callalinId, String avatar, String nickName, cn.callalin.android.account.api.data.Gender gender) {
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

        public cn.callalin.android.account.api.data.Gender getGender() {
            return gender;
        }

        public void setGender(cn.callalin.android.account.api.data.Gender gender) {
            this.gender = gender;
        }
    }
}
