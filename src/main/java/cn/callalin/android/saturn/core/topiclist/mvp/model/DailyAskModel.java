package cn.callalin.android.saturn.core.topiclist.mvp.model;

import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;

import java.util.List;

/**
 * The "daily question" card: questions waiting for answers, one shown at a time.
 */
public class DailyAskModel extends TopicItemViewModel {
    public List<TopicListJsonData> askList;

    public DailyAskModel() {
        super(TopicItemType.HEADER_DAILY_ASK);
    }

    public DailyAskModel(List<TopicListJsonData> askList) {
        this();
        this.askList = askList;
    }
}
