/*
 * Loads favorite questions for a paper from the server and picks one of three requests. With a
 * positive section id it asks by tag, passing mode along. Otherwise mode 1 asks for today's
 * favorites and any other mode asks for all favorites. A non-empty result becomes one chapter
 * carrying the server's current position.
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
 * 从服务器端加载试题。
 *
 */
public final class ModeChapterSource implements PaperChaptersLoader {

    public final long paperId;
    /**
     * 大于 0 时按该值加载试题，否则按 mode 加载。
     */
    public final long sectionId;
    public final int mode;

    /**
     * The tag argument is stored as sectionId.
     */
    public ModeChapterSource(long paperId, long tag, int mode) {
        this.paperId = paperId;
        this.sectionId = tag;
        this.mode = mode;
    }

    @NotNull
    @Override
    public PaperChaptersWithCurrentEntity loadChapters() {
        QuestionCodesWithCurrentEntity entity=null;
        // Example: sectionId 0 with mode 1 takes the second branch; sectionId 5 with mode 1 takes
        // the first, and mode is only sent as a request parameter.
        if (sectionId>0){
            entity= new QuestionApi().getFavoriteQuestionsByTag(paperId,sectionId,mode);
        }else if (mode==1){
            entity= new QuestionApi().getTodayFavoriteQuestions(paperId);
        }else {
            entity= new QuestionApi().getAllFavoriteQuestions(paperId);
        }
        // Both values are read from the server entity. The current position is only kept when
        // questions exist.
        final List<BaseQuestionData> questions=entity.getQuestions();
        final String current=entity.getCurrent();
        // An empty or null question list yields no chapters and a null current, whatever position
        // the server sent.
        if (CollectionUtils.isEmpty(questions)){
            return new PaperChaptersWithCurrentEntity(Collections.emptyList(), null);
        }
        final PaperChapter chapter=PaperChapter.dumpChapter();
        chapter.setQuestions(questions);
        return new PaperChaptersWithCurrentEntity(Collections.singletonList(chapter),current);
    }
}
