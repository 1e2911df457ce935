package cn.callalin.android.saturn.owners.model.viewmodel;

public class GoodItemViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public boolean isServerData;
    public String tagIconUrl;
    public String tagName;
    public String tagId;
}
