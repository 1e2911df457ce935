package cn.callalin.android.saturn.core.refactor.detail.model;

import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

/**
 * The question row of a car owners' question detail page.
 */
public class OwnerTopicDetailAskViewModel extends TopicDetailCommonViewModel {
    public OwnerTopicDetailAskViewModel(TopicItemViewModel.TopicItemType itemType) {
        super(itemType);
    }
}
