/*
 * Describes one paper: ids, name, duration, description, question count, difficulty, type, exam
 * name and type, label id, and a free-form extra data string. Getters and setters are plain. The
 * only special handling is examId, which is marked for fastjson to skip on both output and input,
 * so a parsed instance keeps 0 there unless code sets it.
 */
package cn.selnotia.app.android.model.entity.answer;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BasePaper implements Serializable {
    /**
     * Ids, duration and counts are primitives, so absent values read as 0 (0.0 for difficulty)
     * rather than null.
     */
    public long paperId;
    public String name;
    /**
     * duration is stored as given, and its unit is not fixed by this code.
     */
    public long duration;
    public String description;
    public int questionCount;
    public double difficulty;
    /**
     * type is an int while examType is a String. They are separate fields, and nothing here keeps
     * them consistent.
     */
    public int type;
    public String examName;
    public String examType;
    public long labelId;
    @JSONField(serialize = false, deserialize = false)
    public long examId;

    /**
     * 试卷额外信息
     */
    public String extraData;

    public long getPaperId() {
        return paperId;
    }

    public String getName() {
        return name;
    }

    public long getDuration() {
        return duration;
    }

    public String getDescription() {
        return description;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public double getDifficulty() {
        return difficulty;
    }

    public int getType() {
        return type;
    }

    public String getExamName() {
        return examName;
    }

    public String getExamType() {
        return examType;
    }

    public long getLabelId() {
        return labelId;
    }

    public long getExamId() {
        return examId;
    }

    public void setPaperId(long paperId) {
        this.paperId = paperId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public void setDifficulty(double difficulty) {
        this.difficulty = difficulty;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public void setExamId(long examId) {
        this.examId = examId;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
