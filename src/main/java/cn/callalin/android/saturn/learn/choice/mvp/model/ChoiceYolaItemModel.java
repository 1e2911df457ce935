package cn.callalin.android.saturn.learn.choice.mvp.model;

import java.io.Serializable;

/**
 * 交友卡片中的一张图：图片、标题、发布人和点开后的地址。
 */
public class ChoiceYolaItemModel implements Serializable {
    private String imageUrl;
    private String title;
    private String avatarUrl;
    private String userName;
    private String actionUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }
}
