package cn.callalin.android.saturn.core.api.data.detail;

public class TopicRewardItemData implements java.io.Serializable {
    public String rewardDescription;
    public String actionLink;
    public double allowance;
    public int rewardType;
    public double amount;

    public String getRewardDescription() {
        return rewardDescription;
    }

    public String getActionLink() {
        return actionLink;
    }

    public double getAllowance() {
        return allowance;
    }

    public int getRewardType() {
        return rewardType;
    }

    public double getAmount() {
        return amount;
    }
}
