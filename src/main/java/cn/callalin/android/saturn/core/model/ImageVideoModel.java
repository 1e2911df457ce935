package cn.callalin.android.saturn.core.model;

public class ImageVideoModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public boolean data;
    public long tagId;
    public java.util.List dataList;
    public int maxViewCount;
    public Object video;

    public boolean getData() {
        return data;
    }

    public long getTagId() {
        return tagId;
    }

    public java.util.List getDataList() {
        return dataList;
    }

    public int getMaxViewCount() {
        return maxViewCount;
    }

    public Object getVideo() {
        return video;
    }
}
