package cn.callalin.android.saturn.core.topiclist.mvp.model;

import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

import java.util.List;

/**
 * One group of the ask tag list: the group's name as its title and the tags under it.
 */
public class AskTagGroupItemModel extends TopicItemViewModel {
    public final String title;
    public final List<TagDetailJsonData> tags;

    public AskTagGroupItemModel(String groupName, List<TagDetailJsonData> tags) {
        super(TopicItemType.ASK_ITEM_GROUP);
        this.title = groupName;
        this.tags = tags;
    }

    public String getTitle() {
        return title;
    }

    public List<TagDetailJsonData> getTags() {
        return tags;
    }
}
