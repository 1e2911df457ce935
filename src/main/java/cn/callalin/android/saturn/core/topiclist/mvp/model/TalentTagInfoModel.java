package cn.callalin.android.saturn.core.topiclist.mvp.model;

import cn.callalin.android.saturn.sdk.data.TalentCardJsonData;

/**
 * The talent card under a tag's header: which tag, its type and the card's data.
 */
public class TalentTagInfoModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public TalentCardJsonData talentCardJsonData;
    public int tagType;
    public long tagId;

    public TalentTagInfoModel() {
    }

    public TalentTagInfoModel(long tagId, int tagType, TalentCardJsonData talentCardJsonData) {
        this.tagId = tagId;
        this.tagType = tagType;
        this.talentCardJsonData = talentCardJsonData;
    }
}
