/*
 * Turns a caller-supplied list of question statuses into one chapter of code-only questions. It
 * also hands the same list back through getStatuses, so the chapter questions and the statuses
 * line up in the same order.
 */
package answer.paper;

import app.answer.paper.source.PaperChaptersLoader;
import app.answer.paper.source.QuestionStatusProvider;

import cn.selnotia.app.android.db.entity.QuestionStatusEntity;
import cn.selnotia.app.android.model.entity.answer.BaseQuestionData;
import cn.selnotia.app.android.model.entity.answer.PaperChapter;
import cn.selnotia.app.android.model.entity.answer.PaperChaptersWithCurrentEntity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 加载给定试题列表。
 *
 */
public final class StatusListChapterSource implements PaperChaptersLoader, QuestionStatusProvider {

    public final List<QuestionStatusEntity> statuses;

    public StatusListChapterSource(@Nullable List<? extends QuestionStatusEntity> statuses) {
        // The caller's list is kept as is. The cast only changes the element type seen through the
        // field.
        this.statuses = (List<QuestionStatusEntity>) statuses;
    }

    @Nullable
    @Override
    public List<QuestionStatusEntity> getStatuses() {
        return statuses;
    }

    @NotNull
    @Override
    public PaperChaptersWithCurrentEntity loadChapters() {
        // 包装为PaperChapter
        List<PaperChapter> chapters=new ArrayList<>();
        List<String> codes = new ArrayList<>();
        // A null list is treated as empty. The result still contains one chapter, with no
        // questions.
        if(statuses != null){
            for (QuestionStatusEntity qse: statuses) {
                codes.add(qse.getCode());
            }
        }
        final PaperChapter chapter=PaperChapter.dumpChapter();
        ArrayList<BaseQuestionData> l = new ArrayList<>();
        // Example: statuses for codes A and B give a chapter with A then B, each with style 0.
        for (String code: codes) {
            BaseQuestionData bqd = new BaseQuestionData();
            bqd.setCode(code);
            bqd.setStyle(0);
            l.add(bqd);
        }
        chapter.setQuestions(l);
        chapters.add(chapter);
        // There is never a resume position; current is always null.
        return new PaperChaptersWithCurrentEntity(chapters, null);
    }
}
