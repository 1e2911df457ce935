package cn.callalin.android.saturn.core.topiclist.mvp.model;

import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

/**
 * A divider row of a topic list; it carries nothing beyond its item type.
 */
public class DividerViewModel extends TopicItemViewModel {
    public DividerViewModel() {
        super(TopicItemType.DIVIDER);
    }
}
