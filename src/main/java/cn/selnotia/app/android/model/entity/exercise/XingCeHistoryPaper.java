package cn.selnotia.app.android.model.entity.exercise;

import java.io.Serializable;
import java.util.List;

import cn.selnotia.app.android.db.entity.QuestionStatusEntity;
import cn.selnotia.app.android.model.entity.answer.XingCePaper;

/**
 * 一次已交卷的行测考试：试卷和当时每道题的作答状态。
 */
public class XingCeHistoryPaper implements Serializable {
    public XingCePaper paper;
    public List<QuestionStatusEntity> questions;

    public XingCePaper getPaper() {
        return paper;
    }

    public void setPaper(XingCePaper paper) {
        this.paper = paper;
    }

    public List<QuestionStatusEntity> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionStatusEntity> questions) {
        this.questions = questions;
    }
}
