package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class HotListPicLayoutModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public java.util.List dataList;

    public HotListPicLayoutModel() {
    }

    public HotListPicLayoutModel(java.util.List dataList) {
        this.dataList = dataList;
    }

    public java.util.List getDataList() {
        return dataList;
    }
}
