package cn.selnotia.app.android.model.entity.answer;

import java.io.Serializable;

/**
 * 一道题的一次作答记录摘要：记录 id、提交时间、是否已批改和得分。
 */
public class CorrectionSummaryEntity implements Serializable {
    public String logId;
    public String code;
    public long createTime;
    public boolean corrected;
    public float score;
    public float totalScore;

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isCorrected() {
        return corrected;
    }

    public void setCorrected(boolean corrected) {
        this.corrected = corrected;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }
}
