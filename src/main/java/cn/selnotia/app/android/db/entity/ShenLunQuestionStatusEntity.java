package cn.selnotia.app.android.db.entity;

/**
 * 申论题的作答状态，另带批改记录的 logId。
 */
public class ShenLunQuestionStatusEntity extends QuestionStatusEntity {
    public String logId;

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }
}
