package cn.selnotia.app.android.db.entity;

import cn.callalin.android.core.db.IdEntity;

import java.io.Serializable;

/**
 * 一次考试（模拟考试或真题模考）：试卷信息、进度和状态（0 进行中，1 已交卷），存于 t_exam。
 */
public class ExamEntity extends IdEntity implements Serializable {
    public int type;
    public long labelId;
    public String examType;
    public String examName;
    public long paperId;
    public String name;
    public long duration;
    public int questionCount;
    public long beginTime;
    public long endTime;
    public long elapsed;
    public int answeredCount;
    public int status;
    public String currentQuestionCode;
    public String extraData;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getLabelId() {
        return labelId;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public long getPaperId() {
        return paperId;
    }

    public void setPaperId(long paperId) {
        this.paperId = paperId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getElapsed() {
        return elapsed;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public int getAnsweredCount() {
        return answeredCount;
    }

    public void setAnsweredCount(int answeredCount) {
        this.answeredCount = answeredCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCurrentQuestionCode() {
        return currentQuestionCode;
    }

    public void setCurrentQuestionCode(String currentQuestionCode) {
        this.currentQuestionCode = currentQuestionCode;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
