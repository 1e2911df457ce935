package cn.callalin.android.saturn.sdk.data;

public class TalentCardJsonData implements java.io.Serializable {
    public boolean leader;
    public java.util.List managers;
    public int darenNum;

    public boolean getLeader() {
        return leader;
    }

    public java.util.List getManagers() {
        return managers;
    }

    public int getDarenNum() {
        return darenNum;
    }
}
