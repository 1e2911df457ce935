package cn.callalin.android.saturn.core.topiclist.mvp.model;

import cn.callalin.android.saturn.core.api.data.club.ChannelJsonData;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

/**
 * The header of a channel's topic list.
 */
public class ChannelInfoViewModel extends TopicItemViewModel {
    public ChannelJsonData channelJsonData;

    public ChannelInfoViewModel() {
        super(TopicItemType.HEADER_CHANNEL_INFO);
    }

    public ChannelInfoViewModel(ChannelJsonData channelJsonData) {
        this();
        this.channelJsonData = channelJsonData;
    }
}
