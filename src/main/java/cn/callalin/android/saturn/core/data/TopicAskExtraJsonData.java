package cn.callalin.android.saturn.core.data;

import cn.callalin.android.saturn.core.api.data.list.CommentListJsonData;

/**
 * A question's own data (its topic's extraData): its reward (type 1 money, with the amount, or
 * score), the best answer and who gave it, and the appends to the question.
 */
public class TopicAskExtraJsonData implements java.io.Serializable {
    public int rewardType;
    public double money;
    public long bestCommentId;
    public String bestUserId;
    public int systemRewardScore;
    public int score;
    public java.util.List<QuestionAppendData> questionAppendList;
    public CommentListJsonData bestAnswer;
    public java.util.List<CommentListJsonData> bestAnswerList;
    public long bestSetTime;

    public int getRewardType() {
        return rewardType;
    }

    public double getMoney() {
        return money;
    }

    public long getBestCommentId() {
        return bestCommentId;
    }

    public void setBestCommentId(long bestCommentId) {
        this.bestCommentId = bestCommentId;
    }

    public String getBestUserId() {
        return bestUserId;
    }

    public void setBestUserId(String bestUserId) {
        this.bestUserId = bestUserId;
    }

    public int getSystemRewardScore() {
        return systemRewardScore;
    }

    public int getScore() {
        return score;
    }

    public java.util.List<QuestionAppendData> getQuestionAppendList() {
        return questionAppendList;
    }

    public CommentListJsonData getBestAnswer() {
        return bestAnswer;
    }

    public void setBestAnswer(CommentListJsonData bestAnswer) {
        this.bestAnswer = bestAnswer;
    }

    public java.util.List<CommentListJsonData> getBestAnswerList() {
        return bestAnswerList;
    }

    public void setBestSetTime(long bestSetTime) {
        this.bestSetTime = bestSetTime;
    }

    public static TopicAskExtraJsonData from(String json) {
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
