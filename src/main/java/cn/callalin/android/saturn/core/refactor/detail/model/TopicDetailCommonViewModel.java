package cn.callalin.android.saturn.core.refactor.detail.model;

import cn.callalin.android.saturn.core.api.data.detail.TopicDetailJsonData;
import cn.callalin.android.saturn.core.manager.UserNameModel;
import cn.callalin.android.saturn.core.model.AvatarModel;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation;
import cn.callalin.android.saturn.learn.topic.data.QuoteTestJsonData;
import cn.callalin.android.saturn.learn.topic.data.QuoteZoneVipJsonData;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

import java.util.List;

/**
 * The topic row at the top of a detail page: the topic with its author's avatar and name, the
 * latest liker, the tag labels, the title and content as shown, the appends' texts, and where the
 * page shows it.
 */
public class TopicDetailCommonViewModel extends TopicDetailBaseViewModel {
    public TopicDetailJsonData topicData;
    public AvatarModel avatarModel;
    public UserNameModel userNameModel;
    public UserSimpleJsonData likeModel;
    public List<String> tagLabelList;
    public CharSequence title;
    public CharSequence content;
    public CharSequence parseLabel;
    public List<CharSequence> parseContent;
    public PageLocation pageLocation;
    public long tagId;
    public List<CharSequence> topicAppends;
    public QuoteTestJsonData quoteTestJsonData;
    public long zoneId;
    public QuoteZoneVipJsonData zoneJsonData;

    public TopicDetailCommonViewModel() {
    }

    public TopicDetailCommonViewModel(TopicItemViewModel.TopicItemType itemType) {
        super(itemType);
    }

    public TopicDetailCommonViewModel(TopicItemViewModel.TopicItemType itemType, TopicDetailJsonData topicData,
                                      AvatarModel avatarModel, UserNameModel userNameModel,
                                      UserSimpleJsonData likeModel, List<String> tagLabelList,
                                      CharSequence title, CharSequence content, PageLocation pageLocation,
                                      long tagId, List<CharSequence> topicAppends,
                                      QuoteTestJsonData quoteTestJsonData, long zoneId,
                                      QuoteZoneVipJsonData zoneJsonData) {
        super(itemType);
        this.topicData = topicData;
        this.avatarModel = avatarModel;
        this.userNameModel = userNameModel;
        this.likeModel = likeModel;
        this.tagLabelList = tagLabelList;
        this.title = title;
        this.content = content;
        this.pageLocation = pageLocation;
        this.tagId = tagId;
        this.topicAppends = topicAppends;
        this.quoteTestJsonData = quoteTestJsonData;
        this.zoneId = zoneId;
        this.zoneJsonData = zoneJsonData;
    }

    public long getTagId() {
        return tagId;
    }
}
