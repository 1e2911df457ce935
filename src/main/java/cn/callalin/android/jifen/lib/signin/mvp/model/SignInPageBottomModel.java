package cn.callalin.android.jifen.lib.signin.mvp.model;

import java.io.Serializable;

/**
 * A button at the bottom of the sign-in page: its icon, title, description and the link it opens.
 */
public class SignInPageBottomModel implements Serializable {
    private String imgUrl;
    private String title;
    private String desc;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getActionLink() {
        return actionLink;
    }

    public void setActionLink(String actionLink) {
        this.actionLink = actionLink;
    }
}
