package cn.callalin.android.saturn.core.topiclist.mvp.model;

import cn.callalin.android.saturn.core.manager.UserNameModel;
import cn.callalin.android.saturn.core.model.AvatarModel;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation;
import cn.callalin.android.saturn.learn.topic.data.QuoteTestJsonData;
import cn.callalin.android.saturn.learn.topic.data.QuoteZoneVipJsonData;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

import java.util.List;

/**
 * A topic row of the lists: the topic with its author's avatar and name, the latest liker, the tag
 * labels and the title and content as shown, plus where the list shows it.
 */
public class TopicListCommonViewModel extends TopicItemViewModel {
    public final TopicListJsonData topicData;
    public final AvatarModel avatarModel;
    public final UserNameModel userNameModel;
    public UserSimpleJsonData likeModel;
    public List<String> tagLabelList;
    public CharSequence title;
    public CharSequence content;
    public CharSequence parseLabel;
    public PageLocation pageLocation;
    public long tagId;
    public QuoteTestJsonData quoteTestJsonData;
    public long zoneId;
    public QuoteZoneVipJsonData zoneJsonData;
    public int maxContentLines = Integer.MAX_VALUE;
    public boolean showRemoveFavor;
    public int dividerHeight;

    public TopicListCommonViewModel(TopicItemType type, TopicListJsonData topicData, AvatarModel avatarModel,
                                    UserNameModel userNameModel, UserSimpleJsonData likeModel,
                                    List<String> tagLabelList, CharSequence title, CharSequence content,
                                    CharSequence parseLabel, PageLocation pageLocation, long tagId,
                                    QuoteTestJsonData quoteTestJsonData, long zoneId,
                                    QuoteZoneVipJsonData zoneJsonData) {
        super(type);
        this.topicData = topicData;
        this.avatarModel = avatarModel;
        this.userNameModel = userNameModel;
        this.likeModel = likeModel;
        this.tagLabelList = tagLabelList;
        this.title = title;
        this.content = content;
        this.parseLabel = parseLabel;
        this.pageLocation = pageLocation;
        this.tagId = tagId;
        this.quoteTestJsonData = quoteTestJsonData;
        this.zoneId = zoneId;
        this.zoneJsonData = zoneJsonData;
    }
}
