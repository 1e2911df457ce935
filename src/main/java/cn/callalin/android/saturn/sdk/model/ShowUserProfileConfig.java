package cn.callalin.android.saturn.sdk.model;

public class ShowUserProfileConfig implements java.io.Serializable {
    public boolean finishAfterLogout;
    public cn.callalin.android.saturn.sdk.model.ShowUserProfileConfig.UserInfo userInfo;

    public void setFinishAfterLogout(boolean finishAfterLogout) {
        this.finishAfterLogout = finishAfterLogout;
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

    public static class UserInfo implements java.io.Serializable {
        public long callalinId;

        public UserInfo() {
        }

        public UserInfo(String arg0, Object arg1, Object arg2, Object arg3) {
        }

        public long getCallalinId() {
            return callalinId;
        }
    }
}
