package cn.callalin.android.saturn.core.topiclist.mvp.model;

import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

import java.util.List;

/**
 * The learning knowledge section of the hot list: up to three questions, replaced on "change".
 */
public class HotListLearnKnowledgeLayoutModel extends TopicItemViewModel {
    public List<HotListLearnKnowledgeItemModel> dataList;

    public HotListLearnKnowledgeLayoutModel() {
        super(TopicItemType.HOT_LIST_LEARN_KNOWLEDGE_LAYOUT);
    }

    public HotListLearnKnowledgeLayoutModel(List<HotListLearnKnowledgeItemModel> dataList) {
        this();
        this.dataList = dataList;
    }

    public List<HotListLearnKnowledgeItemModel> getDataList() {
        return dataList;
    }

    public void setDataList(List<HotListLearnKnowledgeItemModel> dataList) {
        this.dataList = dataList;
    }
}
