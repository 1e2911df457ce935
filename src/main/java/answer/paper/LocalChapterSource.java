/*
 * Reads a paper's active questions from the local database and returns them as one placeholder
 * chapter, with no saved position.
 */
package answer.paper;

import app.answer.paper.source.PaperChaptersLoader;

import cn.selnotia.app.android.db.dao.LocalQuestionDao;
import cn.selnotia.app.android.model.entity.answer.BaseQuestionData;
import cn.selnotia.app.android.model.entity.answer.PaperChapter;
import cn.selnotia.app.android.model.entity.answer.PaperChaptersWithCurrentEntity;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 从本地数据库加载试题。
 *
 */
public final class LocalChapterSource implements PaperChaptersLoader {

    public final long paperId;

    public LocalChapterSource(long paperId) {
        this.paperId = paperId;
    }

    @NotNull
    @Override
    public PaperChaptersWithCurrentEntity loadChapters() {
        // Whatever the DAO returns is wrapped, even an empty list. The result therefore always
        // holds exactly one chapter, whereas most other sources return no chapters when empty.
        List<BaseQuestionData> questions = LocalQuestionDao.instance.getActiveQuestions(paperId);
        // 包装为PaperChapter
        PaperChapter chapter=PaperChapter.dumpChapter();
        chapter.setQuestions(questions);

        // A null current means no resume position is supplied.
        return new PaperChaptersWithCurrentEntity(Collections.singletonList(chapter), null);
    }
}
