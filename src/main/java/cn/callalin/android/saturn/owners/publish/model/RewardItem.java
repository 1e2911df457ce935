package cn.callalin.android.saturn.owners.publish.model;

public class RewardItem implements java.io.Serializable {
    public int rewardType;
    public int amount;
    public boolean selected;
}
