package cn.callalin.android.comment.mvp.model;

public class ReplyViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public LocationViewModel locationViewModel;
    public String titleText;
    public String cancelText;
    public String confirmText;
    public String hitText;
    public String contentText;

    public LocationViewModel getLocationViewModel() {
        return locationViewModel;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public String getHitText() {
        return hitText;
    }

    public String getContentText() {
        return contentText;
    }
}
