package cn.callalin.android.saturn.core.refactor.detail.model;

public class TopicDetailCommentHeaderModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public String title;
    public boolean showDivider;

    public String getTitle() {
        return title;
    }

    public boolean isShowDivider() {
        return showDivider;
    }
}
