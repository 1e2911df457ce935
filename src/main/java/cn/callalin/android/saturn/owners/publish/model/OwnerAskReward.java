package cn.callalin.android.saturn.owners.publish.model;

public class OwnerAskReward implements java.io.Serializable {
    public int freeAskCount;
    public java.util.List<RewardItem> itemList;
    public int systemScore;
    public int score;
    public int money;
}
