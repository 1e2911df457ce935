package cn.selnotia.app.android.model.entity.exercise;

import cn.selnotia.app.android.model.entity.answer.BasePaper;

/**
 * A paper of a paper list: the paper's summary and its status for the user (1 finished, any
 * other value not finished).
 */
public class ExamPaperData extends BasePaper {
    public int status;

    public ExamPaperData() {
    }

    /**
     * Copies every field of paper, so lists of plain papers can be shown as paper data.
     */
    public ExamPaperData(BasePaper paper, int status) {
        this.paperId = paper.paperId;
        this.name = paper.name;
        this.duration = paper.duration;
        this.description = paper.description;
        this.questionCount = paper.questionCount;
        this.difficulty = paper.difficulty;
        this.type = paper.type;
        this.examName = paper.examName;
        this.examType = paper.examType;
        this.labelId = paper.labelId;
        this.examId = paper.examId;
        this.extraData = paper.extraData;
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
