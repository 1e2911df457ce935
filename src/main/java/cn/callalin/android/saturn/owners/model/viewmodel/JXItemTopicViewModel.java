package cn.callalin.android.saturn.owners.model.viewmodel;

import app.saturn.statistics.StatisticsParams;

import cn.callalin.android.saturn.owners.model.JXTopicData;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 帖子列表页 帖子的统一viewModel
 */
public class JXItemTopicViewModel extends JXItemViewModel {

    public JXTopicData topicData;
    /**
     * statParams starts empty and non-null. statisticsParams stays null until setStatParams is
     * called.
     */
    public Map<String, String> statParams = new HashMap<>();
    public StatisticsParams statisticsParams;

    /**
     * The item type is passed through, so one model serves several topic layouts.
     */
    public JXItemTopicViewModel(JXItemType itemType, JXTopicData topicData) {
        super(itemType);
        this.topicData = topicData;
    }

    /**
     * The row type of the community's topic lists (e.g. the choice feed's boards), which pick
     * views by TopicItemType; null for rows made with a JXItemType.
     */
    public TopicItemViewModel.TopicItemType topicItemType;

    public JXItemTopicViewModel(TopicItemViewModel.TopicItemType itemType, JXTopicData topicData) {
        super(itemType);
        this.topicItemType = itemType;
        this.topicData = topicData;
    }

    public void setStatParams(StatisticsParams statisticsParams) {
        this.statisticsParams = statisticsParams;
    }

    /**
     * Whether the item is the last of its list, which draws no divider under it.
     */
    public boolean lastItem;

    public boolean isLastItem() {
        return lastItem;
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }
}
