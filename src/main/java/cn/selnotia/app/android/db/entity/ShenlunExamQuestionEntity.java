package cn.selnotia.app.android.db.entity;

import cn.callalin.android.core.db.IdEntity;

import java.io.Serializable;

/**
 * 申论考试中的一道题和它的作答，存于 t_shenlun_exam_question。
 */
public class ShenlunExamQuestionEntity extends IdEntity implements Serializable {
    public long examId;
    public String code;
    public String answer;
    public long elapsed;
    public boolean mark;

    public long getExamId() {
        return examId;
    }

    public void setExamId(long examId) {
        this.examId = examId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public long getElapsed() {
        return elapsed;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public boolean isMark() {
        return mark;
    }

    public void setMark(boolean mark) {
        this.mark = mark;
    }
}
