package cn.callalin.android.saturn.core.topiclist.mvp.model;

import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;

import java.util.List;

/**
 * The user's latest questions and how many they asked in all.
 */
public class MyAskViewModel extends TopicItemViewModel {
    public List<TopicListJsonData> askList;
    public int askCount;

    public MyAskViewModel() {
        super(TopicItemType.MY_ASK);
    }

    public MyAskViewModel(List<TopicListJsonData> askList, int askCount) {
        this();
        this.askList = askList;
        this.askCount = askCount;
    }
}
