package cn.callalin.android.saturn.sdk.data;

import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

/**
 * The talent ("达人") card of a tag: its leader, its managers, how many talents it has and the
 * top ranked ones.
 */
public class TalentCardJsonData implements java.io.Serializable {
    public UserSimpleJsonData leader;
    public java.util.List<UserSimpleJsonData> managers;
    public int darenNum;
    public java.util.List<UserRankJsonData> darenList;

    public UserSimpleJsonData getLeader() {
        return leader;
    }

    public java.util.List<UserSimpleJsonData> getManagers() {
        return managers;
    }

    public int getDarenNum() {
        return darenNum;
    }

    /** The top ranked talents shown on the card. */
    public java.util.List<UserRankJsonData> getDarenList() {
        return darenList;
    }
}
