/*
 * Supplies a 行测 paper rebuilt from the exam log named by uuid, and exposes the per-question
 * statuses fetched with it. createPaper makes the ExamTranscriptApi call, stores the statuses and
 * returns the paper. Because of that, getStatuses returns null until createPaper has run.
 * preparePaper does nothing here.
 */
package answer.paper;

import cn.selnotia.app.android.db.entity.QuestionStatusEntity;
import cn.selnotia.app.android.model.entity.answer.XingCePaper;
import cn.selnotia.app.android.model.entity.exercise.XingCeHistoryPaper;

import app.answer.paper.source.QuestionStatusProvider;
import app.answer.paper.source.XingCePaperProvider;
import app.api.exercise.ExamTranscriptApi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 行测试卷来源
 */
public final class XingCePaperSource extends XingCePaperProvider implements QuestionStatusProvider {

    public final String uuid;
    @Nullable
    public List<? extends QuestionStatusEntity> questions;

    public XingCePaperSource(@NotNull String uuid) {
        super(true);
        this.uuid = uuid;
    }

    @Nullable
    @Override
    public List<QuestionStatusEntity> getStatuses() {
        return (List<QuestionStatusEntity>) questions;
    }

    @NotNull
    @Override
    public XingCePaper createPaper() {
        XingCeHistoryPaper paperWithStates =
                new ExamTranscriptApi().getPaperByExamLog(uuid);
        // Kept for getStatuses; each later createPaper call replaces this list with the newly
        // fetched one.
        this.questions = paperWithStates.getQuestions();
        return paperWithStates.getPaper();
    }

    @Override
    public void preparePaper(@NotNull XingCePaper paper) {
        // do nothing
    }
}
