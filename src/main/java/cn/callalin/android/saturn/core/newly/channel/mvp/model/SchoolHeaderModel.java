package cn.callalin.android.saturn.core.newly.channel.mvp.model;

import cn.callalin.android.saturn.sdk.model.SchoolInfo;

/**
 * The header of the school channel: the school chosen and its tag.
 */
public class SchoolHeaderModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public final SchoolInfo schoolInfo;
    /** The school's tag, when known. */
    public cn.callalin.android.saturn.sdk.model.TagDetailJsonData tagData;

    public SchoolHeaderModel(SchoolInfo schoolInfo) {
        this.schoolInfo = schoolInfo;
    }

    public SchoolHeaderModel(SchoolInfo schoolInfo, cn.callalin.android.saturn.sdk.model.TagDetailJsonData tagData) {
        this.schoolInfo = schoolInfo;
        this.tagData = tagData;
    }

    public cn.callalin.android.saturn.sdk.model.TagDetailJsonData getTagData() {
        return tagData;
    }

    public SchoolInfo getSchoolInfo() {
        return schoolInfo;
    }
}
