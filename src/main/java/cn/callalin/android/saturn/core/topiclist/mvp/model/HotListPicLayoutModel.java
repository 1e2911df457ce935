package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class HotListPicLayoutModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public java.util.List<HotListPicItemModel> dataList;

    public HotListPicLayoutModel() {
    }

    public HotListPicLayoutModel(java.util.List<HotListPicItemModel> dataList) {
        this.dataList = dataList;
    }

    public java.util.List<HotListPicItemModel> getDataList() {
        return dataList;
    }
}
