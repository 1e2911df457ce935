/*
 * Loads wrongly answered questions for a paper from the server. It follows the same branch order
 * as ModeChapterSource but also passes questionCount. With a positive section id it asks by tag
 * with mode; otherwise mode 1 asks for today's wrong questions and any other mode for all of them.
 * Non-empty results become one chapter with the server's position.
 */
package answer.paper;

import app.answer.paper.source.PaperChaptersLoader;
import app.api.exercise.QuestionApi;
import app.core.util.CollectionUtils;

import cn.selnotia.app.android.model.entity.answer.BaseQuestionData;
import cn.selnotia.app.android.model.entity.answer.PaperChapter;
import cn.selnotia.app.android.model.entity.answer.PaperChaptersWithCurrentEntity;
import cn.selnotia.app.android.model.entity.answer.QuestionCodesWithCurrentEntity;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 从服务器加载试题。
 *
 */
public final class PracticeChapterSource implements PaperChaptersLoader {

    public final long paperId;
    /**
     * 大于 0 时按该值加载试题，否则按 mode 加载。
     */
    public final long sectionId;
    public final int mode;
    /**
     * Sent unchanged with whichever of the three requests is chosen.
     */
    public final int questionCount;

    public PracticeChapterSource(long paperId, long tag, int mode, int questionCount) {
        this.paperId = paperId;
        this.sectionId = tag;
        this.mode = mode;
        this.questionCount = questionCount;
    }

    @NotNull
    @Override
    public PaperChaptersWithCurrentEntity loadChapters() {
        // 加载服务器端试题
        QuestionCodesWithCurrentEntity entity=null;
        // Example: sectionId 3 with mode 1 asks by tag and does not use the today request.
        if (sectionId>0){
            entity= new QuestionApi().getWrongQuestionsByTag(paperId,sectionId,mode,questionCount);
        }else if (mode== 1){
            entity= new QuestionApi().getTodayWrongQuestions(paperId,questionCount);
        }else {
            entity=new QuestionApi().getAllWrongQuestions(paperId,questionCount);
        }
        final List<BaseQuestionData> questions=entity.getQuestions();
        // The server's position is only returned when there are questions.
        final String currentPos=entity.getCurrent();
        // A null or empty list gives no chapters and a null position.
        if (CollectionUtils.isEmpty(questions)){
            return new PaperChaptersWithCurrentEntity(Collections.emptyList(), null);
        }
        final PaperChapter chapter=PaperChapter.dumpChapter();
        chapter.setQuestions(questions);
        return new PaperChaptersWithCurrentEntity(Collections.singletonList(chapter), currentPos);
    }
}
