/*
 * Loads an exam log by uuid from the server and keeps only the questions whose status equals 2.
 * loadChapters stores those statuses in a field that getStatuses then returns. It turns their
 * codes into one chapter. getStatuses returns null until loadChapters has run, so the call order
 * matters.
 */
package answer.paper;

import app.answer.paper.source.PaperChaptersLoader;
import app.answer.paper.source.QuestionStatusProvider;
import app.api.exercise.ExamTranscriptApi;

import cn.selnotia.app.android.db.entity.QuestionStatusEntity;
import cn.selnotia.app.android.model.entity.answer.BaseQuestionData;
import cn.selnotia.app.android.model.entity.answer.PaperChapter;
import cn.selnotia.app.android.model.entity.answer.PaperChaptersWithCurrentEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 按 uuid 加载试卷中状态为 2 的试题。
 *
 */
public final class UuidStatusChapterSource implements PaperChaptersLoader,QuestionStatusProvider {

    public final String paperUuid;
    /**
     * Null until loadChapters assigns it, and replaced on each call.
     */
    public List<? extends QuestionStatusEntity> statuses;

    public UuidStatusChapterSource(@NotNull String uuid) {
        this.paperUuid = uuid;
    }

    @Nullable
    @Override
    public List<QuestionStatusEntity> getStatuses() {
        // Unchecked cast of the stored list; no copy is made.
        return (List<QuestionStatusEntity>) statuses;
    }

    @NotNull
    @Override
    public PaperChaptersWithCurrentEntity loadChapters() {
        // 过滤状态为 2 的试题
        statuses = new ExamTranscriptApi().getPaperByExamLog(paperUuid).getQuestions().stream()
                .filter(questionEntity -> questionEntity.getStatus() == 2)
                .collect(Collectors.toList());
        // 包装为PaperChapter
        List<PaperChapter> chapters=new ArrayList<>();
        List<BaseQuestionData> codes = new ArrayList<>();
        if(statuses != null){
            for (QuestionStatusEntity qse: statuses) {
                // Only the code is set here. Style keeps BaseQuestionData's default, unlike the
                // sources that set 0 explicitly.
                final BaseQuestionData dat=new BaseQuestionData();
                dat.setCode(qse.getCode());
                codes.add(dat);
            }
        }
        final PaperChapter chapter=PaperChapter.dumpChapter();
        chapter.setQuestions(codes);
        chapters.add(chapter);
        // One chapter is always returned; if no question has status 2 it is empty and current is
        // null.
        return new PaperChaptersWithCurrentEntity(chapters, null);
    }
}
