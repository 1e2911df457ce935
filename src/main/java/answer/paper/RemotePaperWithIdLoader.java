/*
 * Fetches a paper from the server by paper id and exam id and records it as a local exam. It works
 * like RemotePaperLoader, except that it passes the paper's own paper id into insertExam. The
 * question chapters are saved only when that insert reports a first attempt.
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
public final class RemotePaperWithIdLoader extends XingCePaperProvider {
    public final long paperId;
    public final long examId;

    public RemotePaperWithIdLoader(long paperId, long examId, boolean preview) {
        super(preview);
        this.paperId = paperId;
        this.examId = examId;
    }

    @Override
    public void preparePaper(@NotNull XingCePaper paper) {
        // 保存试题的考试信息
        final Pair<Boolean,Long> result= ExamDao.instance.insertExam(paper.getType(),
                paper.getLabelId(),
                paper.getExamType(),
                paper.getExamName(),paper.getPaperId(),
                paper.getName(),paper.getDuration(),
                paper.getQuestionCount(),
                System.currentTimeMillis(),paper.getExtraData());
        final boolean firstTime = result.component1();
        // This local shadows the examId field. The field only picks which exam to fetch, and the
        // paper gets the id returned by insertExam.
        final long examId = result.component2();
        // 更新试题的examId
        paper.setExamId(examId);
        // On repeat runs only the exam id is updated and no chapters are written.
        if (firstTime) {
            // 首次考试时保存考试的试题信息
            XingceExamQuestionDao.instance.saveQuestions(examId,paper.getChapters());
        }
    }

    @NotNull
    @Override
    public XingCePaper createPaper() {
        // Both constructor ids go to the request.
        return new QuestionApi().getExamByPaper(paperId, examId);
    }
}
