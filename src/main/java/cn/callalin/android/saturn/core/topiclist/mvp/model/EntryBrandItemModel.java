package cn.callalin.android.saturn.core.topiclist.mvp.model;

import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

/**
 * The "all series of this brand" entry on a brand tag's page: the tag, and the brand's id and name.
 */
public class EntryBrandItemModel extends TopicItemViewModel {
    public TagDetailJsonData tagDetailJsonData;
    public String brandId;
    public String brandName;

    public EntryBrandItemModel() {
        super(TopicItemType.ENTRY_BRAND);
    }

    public EntryBrandItemModel(TagDetailJsonData tagDetailJsonData, String brandId, String brandName) {
        this();
        this.tagDetailJsonData = tagDetailJsonData;
        this.brandId = brandId;
        this.brandName = brandName;
    }

    public TagDetailJsonData getTagDetailJsonData() {
        return tagDetailJsonData;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }
}
