package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class HotListPicLayoutModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public java.util.List dataList;

    public java.util.List getDataList() {
        return dataList;
    }
}
