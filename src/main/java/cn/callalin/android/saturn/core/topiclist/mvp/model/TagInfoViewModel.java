package cn.callalin.android.saturn.core.topiclist.mvp.model;

import cn.callalin.android.saturn.sdk.data.TalentCardJsonData;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

/**
 * The header of a tag's topic list: the tag, its logo and name, how many members and topics it
 * has, whether the join switch shows, and its talent card.
 */
public class TagInfoViewModel extends TopicItemViewModel {
    public TagDetailJsonData tagData;
    public int userCount;
    public String logo;
    public String name;
    public int topicCount;
    public boolean showSwitch;
    public long tagId;
    public TalentCardJsonData talentCardJsonData;

    /** The header of the given type: HEADER_TAG_INFO, or HEADER_TAG_DETAIL_INFO with the cover. */
    public TagInfoViewModel(TopicItemType type, TagDetailJsonData tagData, boolean showSwitch) {
        super(type);
        this.tagData = tagData;
        this.showSwitch = showSwitch;
        if (tagData != null) {
            this.tagId = tagData.getTagId();
            this.logo = tagData.getLogo();
            this.name = tagData.getTagName();
            this.userCount = tagData.getMemberCount();
            this.topicCount = tagData.getTopicCount();
            this.talentCardJsonData = tagData.getDarenSimple();
        }
    }
}
