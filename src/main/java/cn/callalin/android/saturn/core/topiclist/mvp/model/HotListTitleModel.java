package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class HotListTitleModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object driverModel;
    public String title;
    public long tagId;
    public int type;
    public Object selectedTab;

    public Object getDriverModel() {
        return driverModel;
    }

    public String getTitle() {
        return title;
    }

    public long getTagId() {
        return tagId;
    }

    public int getType() {
        return type;
    }

    public Object getSelectedTab() {
        return selectedTab;
    }
}
