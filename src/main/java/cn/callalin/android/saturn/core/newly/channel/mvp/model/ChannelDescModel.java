package cn.callalin.android.saturn.core.newly.channel.mvp.model;

import cn.callalin.android.saturn.sdk.model.SchoolInfo;

/**
 * A channel's description block: its name, icon (or a default image), member and topic counts,
 * and the channel (tag) it opens.
 */
public class ChannelDescModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public long channelId;
    public String name;
    public String iconUrl;
    public int defaultImage;
    public int memberCount;
    public int topicCount;

    public ChannelDescModel() {
    }

    /**
     * The description of a school channel, from the school chosen.
     */
    public ChannelDescModel(SchoolHeaderModel header) {
        SchoolInfo school = header == null ? null : header.getSchoolInfo();
        if (school != null) {
            channelId = school.getTagId();
            name = school.getSchoolName();
            iconUrl = school.getLogo();
            memberCount = school.getUserCount();
            topicCount = school.getTopicCount();
        }
    }

    public long getChannelId() {
        return channelId;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getDefaultImage() {
        return defaultImage;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getTopicCount() {
        return topicCount;
    }

    @Override
    public String toString() {
        return "ChannelDescModel{channelId=" + channelId + ", name=" + name + "}";
    }
}
