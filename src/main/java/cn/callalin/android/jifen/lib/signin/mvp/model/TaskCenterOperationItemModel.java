package cn.callalin.android.jifen.lib.signin.mvp.model;

import java.io.Serializable;

/**
 * An operation slot of the task center: its image, title and the link it opens.
 */
public class TaskCenterOperationItemModel implements Serializable {
    private String imgUrl;
    private String title;
    private String actionLink;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActionLink() {
        return actionLink;
    }

    public void setActionLink(String actionLink) {
        this.actionLink = actionLink;
    }
}
