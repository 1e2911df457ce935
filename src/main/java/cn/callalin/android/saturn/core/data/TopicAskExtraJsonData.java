package cn.callalin.android.saturn.core.data;

public class TopicAskExtraJsonData implements java.io.Serializable {
    public boolean rewardType;
    public boolean money;
    public boolean bestCommentId;
    public int systemRewardScore;
    public int score;
    public java.util.List questionAppendList;
    public boolean bestAnswer;
    public java.util.List bestAnswerList;
    public long bestSetTime;

    public boolean getRewardType() {
        return rewardType;
    }

    public boolean getMoney() {
        return money;
    }

    public boolean getBestCommentId() {
        return bestCommentId;
    }

    public int getSystemRewardScore() {
        return systemRewardScore;
    }

    public int getScore() {
        return score;
    }

    public java.util.List getQuestionAppendList() {
        return questionAppendList;
    }

    public boolean getBestAnswer() {
        return bestAnswer;
    }

    public java.util.List getBestAnswerList() {
        return bestAnswerList;
    }

    public void setBestSetTime(long bestSetTime) {
        this.bestSetTime = bestSetTime;
    }

    public void setBestAnswer(boolean bestAnswer) {
        this.bestAnswer = bestAnswer;
    }

    public static cn.callalin.android.saturn.core.data.TopicAskExtraJsonData from(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return com.alibaba.fastjson.JSON.parseObject(json, TopicAskExtraJsonData.class);
        } catch (Exception e) {
            return null;
        }
    }
}
