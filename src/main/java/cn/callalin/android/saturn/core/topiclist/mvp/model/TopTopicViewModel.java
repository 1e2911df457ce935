package cn.callalin.android.saturn.core.topiclist.mvp.model;

import cn.callalin.android.saturn.sdk.model.ClubJsonData;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

import java.util.List;

/**
 * The pinned notices at the top of a channel's or tag's topic list (up to three are shown).
 */
public class TopTopicViewModel extends TopicItemViewModel {
    public List<ClubJsonData.NoticeJsonData> noticeList;
    public long channelId;
    public TagDetailJsonData tagDetailJsonData;

    public TopTopicViewModel() {
        super(TopicItemType.HEADER_TOP_TOPIC);
    }

    public TopTopicViewModel(List<ClubJsonData.NoticeJsonData> noticeList, long channelId, TagDetailJsonData tagDetailJsonData) {
        this();
        this.noticeList = noticeList;
        this.channelId = channelId;
        this.tagDetailJsonData = tagDetailJsonData;
    }
}
