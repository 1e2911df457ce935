package cn.callalin.android.saturn.core.refactor.detail.model;

public class TopicDetailBaseViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public int itemType;
    public String tag;

    public int getItemType() {
        return itemType;
    }
}
