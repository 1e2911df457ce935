package cn.callalin.android.saturn.owners.model;

public class AddOilData implements java.io.Serializable {
    public UserLevelData myLevel;
    public int type;
    public int count;
    public String message;
    public int coin;
    public int oil;
}
