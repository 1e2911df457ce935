/*
 * Rebuilds a paper for review from an exam record already stored locally. createPaper finds the
 * exam by paper id and user, loads the chapters saved under that exam's id, and copies the
 * record's metadata onto a new XingCePaper. preparePaper does nothing, so this loader writes no
 * exam record.
 */
package answer.paper;

import app.answer.paper.source.XingCePaperProvider;
import app.exam.dao.ExamDao;
import app.exam.dao.XingceExamQuestionDao;

import cn.selnotia.app.android.db.entity.ExamEntity;
import cn.selnotia.app.android.model.entity.answer.PaperChapter;
import cn.selnotia.app.android.model.entity.answer.XingCePaper;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 从本地加载试题。
 *
 */
public final class LocalExamPaperLoader extends XingCePaperProvider {
    public final long paperId;
    public final long userId;

    /**
     * The argument order is userId first, then paperId. true is passed to the superclass flag that
     * the remote loaders fill from their preview argument.
     */
    public LocalExamPaperLoader(long userId,long paperId) {
        super(true);
        this.paperId = paperId;
        this.userId=userId;
    }

    @NotNull
    @Override
    public XingCePaper createPaper() {
        // 查找考试记录
        final ExamEntity exam = ExamDao.instance.findExamByPaperOrLabel(paperId,userId);
        // With no matching record, review cannot proceed and createPaper throws instead of
        // returning an empty paper.
        if (exam == null) {
            throw new IllegalStateException("没有考试记录，无法回顾");
        }
        // 从考试记录中加载试题的章节
        final List<PaperChapter> chapters = XingceExamQuestionDao.instance.listChapters(exam.getId());
        // 构造XingCePaper
        final XingCePaper paper = new XingCePaper();
        paper.setChapters(chapters);

        // The exam id comes from the stored record, so later steps refer to the same exam whose
        // chapters were just loaded.
        paper.setExamId(exam.getId());
        paper.setExamType(exam.getExamType());
        paper.setExamName(exam.getExamName());
        paper.setDuration(exam.getDuration());
        paper.setExtraData(exam.getExtraData());
        paper.setName(exam.getName());
        paper.setType(exam.getType());
        paper.setLabelId(exam.getLabelId());
        paper.setPaperId(exam.getPaperId());
        paper.setQuestionCount(exam.getQuestionCount());

        return paper;
    }

    /**
     * Left empty: no exam row is inserted and no questions are saved, unlike RemotePaperLoader and
     * RemotePaperWithIdLoader.
     */
    @Override
    public void preparePaper(@NotNull XingCePaper paper) {

    }
}
