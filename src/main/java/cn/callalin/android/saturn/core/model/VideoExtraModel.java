package cn.callalin.android.saturn.core.model;

public class VideoExtraModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public cn.callalin.android.saturn.sdk.model.Video video;
    public boolean detail;
    public long tagId;
    public cn.callalin.android.saturn.sdk.model.BaseTopicData data;

    public cn.callalin.android.saturn.sdk.model.Video getVideo() {
        return video;
    }

    public boolean isDetail() {
        return detail;
    }

    public long getTagId() {
        return tagId;
    }

    public cn.callalin.android.saturn.sdk.model.BaseTopicData getData() {
        return data;
    }
}
