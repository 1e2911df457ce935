package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class EntryBrandItemModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object tagDetailJsonData;
    public long brandId;
    public String brandName;

    public Object getTagDetailJsonData() {
        return tagDetailJsonData;
    }

    public long getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }
}
