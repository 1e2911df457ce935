package cn.callalin.android.saturn.core.api.data.detail;

public class TopicRewardItemData implements java.io.Serializable {
    public String rewardDescription;
    public String actionLink;
    public Object allowance;
    public boolean rewardType;
    public Object amount;

    public String getRewardDescription() {
        return rewardDescription;
    }

    public String getActionLink() {
        return actionLink;
    }

    public Object getAllowance() {
        return allowance;
    }

    public boolean getRewardType() {
        return rewardType;
    }

    public Object getAmount() {
        return amount;
    }
}
