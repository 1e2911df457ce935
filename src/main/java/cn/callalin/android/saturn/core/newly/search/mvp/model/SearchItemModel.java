package cn.callalin.android.saturn.core.newly.search.mvp.model;

/**
 * One row of the search page: its kind, which picks the row's view and presenter, and the model
 * the presenter binds.
 */
public class SearchItemModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {

    public enum SearchItemType {
        KEYWORDS, HISTORY_KEYWORDS, LABEL, MORE_RESULTS, ITEM_USER, ITEM_TAG, ITEM_CHANNEL,
        ITEM_TOPIC_COMMON, ITEM_TOPIC_VIDEO, ITEM_TOPIC_IMAGE, ITEM_TOPIC_AUDIO, ITEM_TOPIC_HELP,
        DIVIDER, ITEM_SELECTABLE_TAG, ITEM_NO_ANSWER, ITEM_SELECTABLE_TAGS
    }

    public SearchItemType type;
    public SearchContentModel model;

    public SearchItemModel() {
    }

    public SearchItemModel(SearchItemType type, SearchContentModel model) {
        this.type = type;
        this.model = model;
    }

    public SearchItemType getType() {
        return type;
    }

    public SearchContentModel getModel() {
        return model;
    }
}
