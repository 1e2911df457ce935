package cn.callalin.android.saturn.core.newly.channel.mvp.model;

import cn.callalin.android.saturn.core.api.data.detail.TopicDetailJsonData;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import java.util.ArrayList;
import java.util.List;

/**
 * The tag row of a topic: one entry per tag of the topic, with the tag the page is shown for,
 * whether it is the topic's own page, and the topic.
 */
public class ChannelTagModelList implements java.io.Serializable {
    public List<ChannelTagModel> tagList = new ArrayList<>();
    public boolean detailPage;
    public long tagId;
    public TopicDetailJsonData data;

    public ChannelTagModelList() {
    }

    public ChannelTagModelList(List<? extends TagDetailJsonData> tags, long tagId, boolean detailPage, TopicDetailJsonData data) {
        if (tags != null) {
            for (TagDetailJsonData tag : tags) {
                ChannelTagModel model = new ChannelTagModel();
                model.labelName = tag.getLabelName();
                model.tagId = tag.getTagId();
                tagList.add(model);
            }
        }
        this.tagId = tagId;
        this.detailPage = detailPage;
        this.data = data;
    }

    public List<ChannelTagModel> getTagList() {
        return tagList;
    }

    public boolean isDetailPage() {
        return detailPage;
    }

    public long getTagId() {
        return tagId;
    }

    public TopicDetailJsonData getData() {
        return data;
    }
}
