package cn.callalin.android.saturn.core.api.data.user;

public class FollowUserJsonData implements java.io.Serializable {
    public boolean userId;
    public int followStatus;

    public boolean getUserId() {
        return userId;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }
}
