package cn.callalin.android.saturn.core.data;

public class TopicAskSubmitExtra implements java.io.Serializable {
    public int rewardType;
    public int money;
    public String userId;
    public Object score;

    public String toJson() {
        return null;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setScore(Object score) {
        this.score = score;
    }

    public String from(boolean arg0) {
        return null;
    }
}
