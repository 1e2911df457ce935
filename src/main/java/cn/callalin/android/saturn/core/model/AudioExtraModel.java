package cn.callalin.android.saturn.core.model;

public class AudioExtraModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public boolean detail;
    public long tagId;
    public cn.callalin.android.saturn.sdk.model.BaseTopicData data;
    public cn.callalin.android.saturn.sdk.model.Audio audio;

    public boolean isDetail() {
        return detail;
    }

    public long getTagId() {
        return tagId;
    }

    public cn.callalin.android.saturn.sdk.model.BaseTopicData getData() {
        return data;
    }

    public cn.callalin.android.saturn.sdk.model.Audio getAudio() {
        return audio;
    }
}
