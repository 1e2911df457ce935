/*
 * Wraps one given question code in a single placeholder chapter without loading anything, and
 * gives no resume position.
 */
package answer.paper;

import app.answer.paper.source.PaperChaptersLoader;

import cn.selnotia.app.android.model.entity.answer.BaseQuestionData;
import cn.selnotia.app.android.model.entity.answer.PaperChapter;
import cn.selnotia.app.android.model.entity.answer.PaperChaptersWithCurrentEntity;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/**
 * 加载单题。
 */
public final class SingleQuestionChapterSource implements PaperChaptersLoader {

    public final String questionCode;

    /**
     * The code is kept as is; nothing checks it against the server or the database.
     */
    public SingleQuestionChapterSource(@NotNull String questionCode) {
        this.questionCode = questionCode;
    }

    @NotNull
    @Override
    public PaperChaptersWithCurrentEntity loadChapters() {
        PaperChapter chapter=PaperChapter.dumpChapter();
        BaseQuestionData data = new BaseQuestionData();
        data.setCode(questionCode);
        // Style is fixed at 0 because only the code is known here.
        data.setStyle(0);
        chapter.setQuestions(Collections.singletonList(data));
        return new PaperChaptersWithCurrentEntity(Collections.singletonList(chapter), null);
    }
}
