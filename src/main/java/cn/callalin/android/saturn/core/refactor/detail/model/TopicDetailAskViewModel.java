package cn.callalin.android.saturn.core.refactor.detail.model;

import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

/**
 * The topic row of a question's detail page.
 */
public class TopicDetailAskViewModel extends TopicDetailCommonViewModel {
    public TopicDetailAskViewModel(TopicItemViewModel.TopicItemType itemType) {
        super(itemType);
    }
}
