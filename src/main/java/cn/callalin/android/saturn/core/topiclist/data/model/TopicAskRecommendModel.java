package cn.callalin.android.saturn.core.topiclist.data.model;

import cn.callalin.android.saturn.core.data.TopicAskExtraJsonData;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;

import java.util.List;

/**
 * A recommended question card: the question, its tag labels, title and content as shown, the best
 * answer's text, its reward data, and whether a divider follows it.
 */
public class TopicAskRecommendModel extends TopicItemViewModel {
    public TopicListJsonData topicData;
    public List<String> tagLabelList;
    public CharSequence title;
    public CharSequence content;
    public String bestAnswerContent;
    public long tagId;
    public boolean hasBottomDivider;
    public long zoneId;
    public TopicAskExtraJsonData askData;

    public TopicAskRecommendModel() {
        super(TopicItemType.TOPIC_ASK_RECOMMEND);
    }

    public TopicAskRecommendModel(TopicItemType type, TopicListJsonData topicData) {
        super(type);
        this.topicData = topicData;
    }
}
