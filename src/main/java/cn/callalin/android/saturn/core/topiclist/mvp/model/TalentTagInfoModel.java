package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class TalentTagInfoModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public Object talentCardJsonData;
    public int tagType;
    public long tagId;

    public TalentTagInfoModel() {
    }

    public TalentTagInfoModel(long tagId, Object arg1, Object talentCardJsonData) {
        this.tagId = tagId;
        this.talentCardJsonData = talentCardJsonData;
    }
}
