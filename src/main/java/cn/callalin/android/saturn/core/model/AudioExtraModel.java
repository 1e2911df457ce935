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

    /** The audio part of a topic's row, or null when the topic has no audio. */
    public static AudioExtraModel of(cn.callalin.android.saturn.sdk.model.BaseTopicData topic, long tagId, boolean detail) {
        if (topic.audio == null) {
            return null;
        }
        AudioExtraModel model = new AudioExtraModel();
        model.audio = topic.audio;
        model.detail = detail;
        model.tagId = tagId;
        model.data = topic;
        return model;
    }
}
