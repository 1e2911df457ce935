package cn.callalin.android.saturn.core.api.data.user;

/**
 * One user of a following or follower list, with whether the current user follows them
 * (followStatus 1) or not (0).
 */
public class FollowUserJsonData implements java.io.Serializable {
    public String userId;
    public String name;
    public String avatar;
    public int followStatus;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }
}
