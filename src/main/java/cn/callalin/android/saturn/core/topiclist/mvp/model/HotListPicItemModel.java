package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class HotListPicItemModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object data;

    public Object getData() {
        return data;
    }
}
