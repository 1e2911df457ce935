package cn.callalin.android.saturn.owners.model.viewmodel;

/**
 * One row of the car owners' selected ("精选") lists. Its item type picks the row's view; adapters
 * use the type's ordinal as the view type. Rows are sorted by their index.
 */
public class JXItemViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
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
    }

    public JXItemViewModel(JXItemType type) {
        this.type = type;
    }

    public JXItemViewModel(JXItemType type, int index) {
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
