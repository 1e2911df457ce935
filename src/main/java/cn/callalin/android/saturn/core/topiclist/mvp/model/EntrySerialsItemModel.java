package cn.callalin.android.saturn.core.topiclist.mvp.model;

import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

/**
 * The "this series' configurations" entry on a car series tag's page: the tag, and the series' id
 * and name.
 */
public class EntrySerialsItemModel extends TopicItemViewModel {
    public TagDetailJsonData tagDetailJsonData;
    public String serialId;
    public String serialsName;

    public EntrySerialsItemModel() {
        super(TopicItemType.ENTRY_SERIALS);
    }

    public EntrySerialsItemModel(TagDetailJsonData tagDetailJsonData, String serialId, String serialsName) {
        this();
        this.tagDetailJsonData = tagDetailJsonData;
        this.serialId = serialId;
        this.serialsName = serialsName;
    }

    public TagDetailJsonData getTagDetailJsonData() {
        return tagDetailJsonData;
    }

    public String getSerialId() {
        return serialId;
    }

    public String getSerialsName() {
        return serialsName;
    }
}
