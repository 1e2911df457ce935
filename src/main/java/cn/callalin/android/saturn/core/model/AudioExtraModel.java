package cn.callalin.android.saturn.core.model;

public class AudioExtraModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public boolean detail;
    public long tagId;
    public Object data;
    public Object audio;

    public boolean isDetail() {
        return detail;
    }

    public long getTagId() {
        return tagId;
    }

    public Object getData() {
        return data;
    }

    public Object getAudio() {
        return audio;
    }
}
