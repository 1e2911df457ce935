package cn.callalin.android.saturn.sdk.model;

/**
 * The ask figures of a question tag: how many people asked there and the reward money offered,
 * in yuan.
 */
public class AskTagInfoJsonData implements java.io.Serializable {
    public int askUserCount;
    public int rewardMoney;

    public int getAskUserCount() {
        return askUserCount;
    }

    public void setAskUserCount(int askUserCount) {
        this.askUserCount = askUserCount;
    }

    public int getRewardMoney() {
        return rewardMoney;
    }

    public void setRewardMoney(int rewardMoney) {
        this.rewardMoney = rewardMoney;
    }
}
