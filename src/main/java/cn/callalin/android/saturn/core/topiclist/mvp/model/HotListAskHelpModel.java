package cn.callalin.android.saturn.core.topiclist.mvp.model;

import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;

/**
 * The exam help section of the hot list: the question asking for help (null when there is none).
 */
public class HotListAskHelpModel extends TopicItemViewModel {
    public TopicListJsonData topicData;

    public HotListAskHelpModel() {
        super(TopicItemType.HOT_LIST_ASK_HELP_LAYOUT);
    }

    public HotListAskHelpModel(TopicListJsonData topicData) {
        this();
        this.topicData = topicData;
    }

    public void setTopicData(TopicListJsonData topicData) {
        this.topicData = topicData;
    }

    public TopicListJsonData getTopicData() {
        return topicData;
    }
}
