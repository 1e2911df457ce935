package cn.callalin.android.saturn.core.topiclist.mvp.model;

import cn.callalin.android.saturn.core.newly.channel.model.TagData;
import cn.callalin.android.saturn.core.topiclist.mvp.subtab.TagSubTab;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

/**
 * The title of a hot list section and where its "more" leads: the tag (0 for nowhere), the tab of
 * that tag to select, and the section type (0 learning knowledge, 1 pictures, 2 exam help).
 */
public class HotListTitleModel extends TopicItemViewModel {
    public String title;
    public long tagId;
    public int type;
    public TagSubTab selectedTab;

    public HotListTitleModel(String title, long tagId, int type, TagSubTab selectedTab) {
        super(TopicItemType.HOT_LIST_TITLE);
        this.title = title;
        this.tagId = tagId;
        this.type = type;
        this.selectedTab = selectedTab;
    }

    /** The learning knowledge section: the essential knowledge tab of the ask tag. */
    public static HotListTitleModel getDriverModel() {
        return new HotListTitleModel("学车小知识", TagData.getAskTagId(), 0, TagSubTab.TAB_ASK_JINGHUA_ZHISHI);
    }

    public String getTitle() {
        return title;
    }

    public long getTagId() {
        return tagId;
    }

    public int getType() {
        return type;
    }

    public TagSubTab getSelectedTab() {
        return selectedTab;
    }
}
