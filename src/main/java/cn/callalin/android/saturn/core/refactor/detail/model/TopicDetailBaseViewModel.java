package cn.callalin.android.saturn.core.refactor.detail.model;

import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

/**
 * One row of a topic's detail page. The adapter uses its item type's ordinal as the view type.
 */
public class TopicDetailBaseViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public TopicItemViewModel.TopicItemType itemType;
    public Object tag;

    public TopicDetailBaseViewModel() {
    }

    public TopicDetailBaseViewModel(TopicItemViewModel.TopicItemType itemType) {
        this.itemType = itemType;
    }

    public TopicItemViewModel.TopicItemType getItemType() {
        return itemType;
    }
}
