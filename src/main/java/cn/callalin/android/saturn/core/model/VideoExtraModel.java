package cn.callalin.android.saturn.core.model;

public class VideoExtraModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object video;
    public boolean detail;
    public long tagId;
    public Object data;

    public Object getVideo() {
        return video;
    }

    public boolean isDetail() {
        return detail;
    }

    public long getTagId() {
        return tagId;
    }

    public Object getData() {
        return data;
    }
}
