package cn.callalin.android.comment.reform.mvp.model;

import cn.callalin.android.comment.mvp.model.LocationViewModel;
import cn.callalin.android.comment.reform.publish.PublishConfig;

/**
 * What a publish panel shows and sends: its config and the texts of its title, buttons and field.
 */
public class PublishViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public PublishConfig publishConfig;
    public String titleText;
    public String cancelText = "取消";
    public String confirmText = "发表";
    public String contentText;

    public PublishViewModel() {
    }

    public PublishViewModel(PublishConfig publishConfig, String titleText) {
        this.publishConfig = publishConfig;
        this.titleText = titleText;
    }

    public PublishConfig getPublishConfig() {
        return publishConfig;
    }

    public LocationViewModel getLocationViewModel() {
        return new LocationViewModel();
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
        return publishConfig.getCommentHint();
    }

    public String getContentText() {
        return contentText;
    }
}
