/*
 * Fetches a paper from the server by paper id and records it as a local exam. preparePaper inserts
 * an exam row built from the paper's fields and the current time. It writes the returned exam id
 * onto the paper, and saves the chapters only when the insert reports a first attempt.
 */
package answer.paper;

import app.answer.paper.source.XingCePaperProvider;
import app.api.exercise.QuestionApi;
import app.exam.dao.ExamDao;
import app.exam.dao.XingceExamQuestionDao;

import cn.selnotia.app.android.model.entity.answer.XingCePaper;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

/**
 * 从服务器加载试题。
 *
 */
public final class RemotePaperLoader extends XingCePaperProvider {

    public final long paperId;

    /**
     * preview is handed to the superclass unchanged.
     */
    public RemotePaperLoader(long paperId, boolean preview) {
        super(preview);
        this.paperId = paperId;
    }


    @Override
    public void preparePaper(@NotNull XingCePaper paper) {
        // 保存试题的考试信息
        final Pair<Boolean, Long> result = ExamDao.instance.insertExam(paper.getType(),
                paper.getLabelId(),
                paper.getExamType(),
                paper.getExamName(), -1,
                paper.getName(),
                paper.getDuration(),
                paper.getQuestionCount(),
                System.currentTimeMillis(), paper.getExtraData());
        // The pair holds whether this is the first record, then the exam id to use.
        final boolean firstTime = result.component1();
        final long examId = result.component2();
        // 更新试题的examId
        paper.setExamId(examId);
        // Questions are saved only once per exam id. Later runs reuse the stored ones and only the
        // id is refreshed.
        if (firstTime) {
            // 首次考试时保存考试的试题信息
            XingceExamQuestionDao.instance.saveQuestions(examId, paper.getChapters());
        }
    }

    @NotNull
    @Override
    public XingCePaper createPaper() {
        return new QuestionApi().getExam(paperId);
    }
}
