package cn.callalin.android.saturn.owners.model.viewmodel;

import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

/**
 * One row of the car owners' selected ("精选") lists. Its item type picks the row's view; adapters
 * use the type's ordinal as the view type. Rows are sorted by their index. A row shown in the
 * community's topic lists (the choice feed) carries a TopicItemType too; others carry none.
 */
public class JXItemViewModel extends TopicItemViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public JXItemType type;
    public int index;
    public PageFrom pageFrom = PageFrom.NORMAL;

    public enum JXItemType {
        TOPIC_COMMON, TOPIC_SINGLE_SMALL_PIC, TOPIC_SINGLE_BIG_PIC, TOPIC_MULTI_PIC, TOPIC_PK,
        TAG, TODAY_HOT, HOT_THEME, SPECIAL_THEME, HEADER_AD, AD, DIVIDER, JX_REWARD_REPORT,
        ANSWER, ANSWER_EMPTY,
        RANKING_TOP_ITEM, RANKING_USER_ITEM, RANKING_USER_TIPS
    }

    /**
     * The list a row is shown in; the ranking list numbers its rows.
     */
    public enum PageFrom {
        NORMAL, RANKING
    }

    public JXItemViewModel() {
        super(null);
    }

    /** A row of the community's topic lists, whose adapters pick views by TopicItemType. */
    public JXItemViewModel(TopicItemViewModel.TopicItemType itemType) {
        super(itemType);
    }

    public JXItemViewModel(JXItemType type) {
        super(null);
        this.type = type;
    }

    public JXItemViewModel(JXItemType type, int index) {
        super(null);
        this.type = type;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public JXItemType getType() {
        return type;
    }

    public PageFrom getPageFrom() {
        return pageFrom;
    }

    public void setPageFrom(PageFrom pageFrom) {
        this.pageFrom = pageFrom;
    }
}
