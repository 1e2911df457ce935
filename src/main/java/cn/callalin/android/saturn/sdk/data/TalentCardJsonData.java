package cn.callalin.android.saturn.sdk.data;

import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

/**
 * The talent ("达人") card of a tag: its leader, its managers and how many talents it has.
 */
public class TalentCardJsonData implements java.io.Serializable {
    public UserSimpleJsonData leader;
    public java.util.List<UserSimpleJsonData> managers;
    public int darenNum;

    public UserSimpleJsonData getLeader() {
        return leader;
    }

    public java.util.List<UserSimpleJsonData> getManagers() {
        return managers;
    }

    public int getDarenNum() {
        return darenNum;
    }
}
