package cn.callalin.android.saturn.core.refactor.detail.model;

import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

/**
 * One row of a topic's detail page, also shown in topic lists (a user's replies). The adapter uses its
 * item type's ordinal as the view type.
 */
public class TopicDetailBaseViewModel extends TopicItemViewModel {
    public TopicItemViewModel.TopicItemType itemType;
    public Object tag;

    public TopicDetailBaseViewModel() {
        super(null);
    }

    public TopicDetailBaseViewModel(TopicItemViewModel.TopicItemType itemType) {
        super(itemType);
        this.itemType = itemType;
    }

    public TopicItemViewModel.TopicItemType getItemType() {
        return itemType;
    }
}
