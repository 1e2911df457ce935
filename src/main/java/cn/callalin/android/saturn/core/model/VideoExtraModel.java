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

    /** The video part of a topic's row, or null when the topic has no video. */
    public static VideoExtraModel of(cn.callalin.android.saturn.sdk.model.BaseTopicData topic, long tagId, boolean detail) {
        if (topic.video == null) {
            return null;
        }
        VideoExtraModel model = new VideoExtraModel();
        model.video = topic.video;
        model.detail = detail;
        model.tagId = tagId;
        model.data = topic;
        return model;
    }
}
