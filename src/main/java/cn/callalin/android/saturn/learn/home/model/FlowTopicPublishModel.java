package cn.callalin.android.saturn.learn.home.model;

import cn.callalin.android.saturn.learn.home.data.FlowTopicPublishJsonData;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

/**
 * 信息流中的“发表话题”卡片。
 */
public class FlowTopicPublishModel extends TopicItemViewModel {
    private final FlowTopicPublishJsonData data;

    public FlowTopicPublishModel(FlowTopicPublishJsonData data) {
        super(TopicItemViewModel.TopicItemType.ITEM_FLOW_PUBLISH);
        this.data = data;
    }

    public FlowTopicPublishJsonData getData() {
        return data;
    }
}
