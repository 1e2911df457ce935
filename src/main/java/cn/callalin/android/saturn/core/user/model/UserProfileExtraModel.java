package cn.callalin.android.saturn.core.user.model;

/**
 * Two counts of a user's profile, each with its label (such as 精华 and 主题).
 */
public class UserProfileExtraModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public String firstStr;
    public String secondStr;
    public int firstData;
    public int secondData;

    public UserProfileExtraModel() {
    }

    public UserProfileExtraModel(String firstStr, String secondStr, int firstData, int secondData) {
        this.firstStr = firstStr;
        this.secondStr = secondStr;
        this.firstData = firstData;
        this.secondData = secondData;
    }
}
