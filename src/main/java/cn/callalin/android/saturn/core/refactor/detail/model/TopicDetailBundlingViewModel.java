package cn.callalin.android.saturn.core.refactor.detail.model;

import cn.callalin.android.saturn.core.api.data.detail.TopicDetailBundlingData;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

/**
 * A promotion row of a topic's detail page and its place among the rows (the row at index 1 is
 * drawn without a divider).
 */
public class TopicDetailBundlingViewModel extends TopicDetailBaseViewModel {
    public TopicDetailBundlingData bundlingData;
    public int index;

    public TopicDetailBundlingViewModel() {
        super(TopicItemViewModel.TopicItemType.ITEM_TOPIC_BUNDLING);
    }

    public TopicDetailBundlingViewModel(TopicDetailBundlingData bundlingData, int index) {
        this();
        this.bundlingData = bundlingData;
        this.index = index;
    }
}
