package cn.callalin.android.saturn.core.model;

import cn.callalin.android.saturn.sdk.model.BaseTopicData;
import cn.callalin.android.saturn.sdk.model.ImageData;
import cn.callalin.android.saturn.sdk.model.Video;

import java.util.List;

/**
 * The pictures of a topic as a list row shows them, at most maxViewCount of them, and the topic's
 * video when it has one (shown in the first cell).
 */
public class ImageVideoModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public BaseTopicData data;
    public long tagId;
    public List<ImageData> dataList;
    public int maxViewCount;
    public Video video;

    public ImageVideoModel() {
    }

    public ImageVideoModel(BaseTopicData data, long tagId, List<ImageData> dataList, int maxViewCount) {
        this.data = data;
        this.tagId = tagId;
        this.dataList = dataList;
        this.maxViewCount = maxViewCount;
    }

    /** The topic the pictures belong to. */
    public BaseTopicData getData() {
        return data;
    }

    public long getTagId() {
        return tagId;
    }

    public List<ImageData> getDataList() {
        return dataList;
    }

    public int getMaxViewCount() {
        return maxViewCount;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }
}
