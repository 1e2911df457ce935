package cn.callalin.android.saturn.core.user.model;

public class UserProfileExtraModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public int jinghuaCount;
    public int subjectCount;

    public UserProfileExtraModel() {
    }

    public UserProfileExtraModel(String arg0, String arg1, int jinghuaCount, int subjectCount) {
        this.jinghuaCount = jinghuaCount;
        this.subjectCount = subjectCount;
    }
}
