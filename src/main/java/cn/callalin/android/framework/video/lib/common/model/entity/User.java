package cn.callalin.android.framework.video.lib.common.model.entity;

import java.io.Serializable;

/**
 * The author of a short video or a comment.
 */
public class User implements Serializable {

    private String userId;
    private String nickName;
    private String avatar;
    private String actionUrl;
    private boolean enableFollow;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public boolean isEnableFollow() {
        return enableFollow;
    }

    public void setEnableFollow(boolean enableFollow) {
        this.enableFollow = enableFollow;
    }
}
