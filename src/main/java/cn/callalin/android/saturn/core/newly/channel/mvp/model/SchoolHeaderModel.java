package cn.callalin.android.saturn.core.newly.channel.mvp.model;

import cn.callalin.android.saturn.sdk.model.SchoolInfo;

/**
 * The header of the school channel: the school chosen.
 */
public class SchoolHeaderModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public final SchoolInfo schoolInfo;

    public SchoolHeaderModel(SchoolInfo schoolInfo) {
        this.schoolInfo = schoolInfo;
    }

    public SchoolInfo getSchoolInfo() {
        return schoolInfo;
    }
}
