/*
 * Loads one user's view of a paper: its chapter list plus the saved question location. The
 * location comes from SyncApi, keyed by a cache key that SyncManager builds from the paper id, the
 * fixed value 9 and the user id. The chapters come from QuestionApi.getExamByPaper. Both calls run
 * in turn inside loadChapters, and their results are wrapped in one entity.
 */
package answer.paper;

import cn.selnotia.app.android.model.entity.answer.PaperChaptersWithCurrentEntity;

import app.answer.paper.source.PaperChaptersLoader;
import app.api.exercise.QuestionApi;
import app.sync.SyncApi;
import app.sync.SyncManager;

import java.io.UnsupportedEncodingException;

import org.jetbrains.annotations.NotNull;

public final class ExamPaperChaptersLoader implements PaperChaptersLoader {

    public final long paperId;
    public final long userId;

    public ExamPaperChaptersLoader(long paperId, long userId) {
        this.paperId = paperId;
        this.userId = userId;
    }

    @NotNull
    @Override
    public PaperChaptersWithCurrentEntity loadChapters() throws UnsupportedEncodingException {
        String cacheKey = SyncManager.INSTANCE.buildCacheKey(paperId, 9, userId);
        String location = new SyncApi().getQuestionLocation(cacheKey);
        return new PaperChaptersWithCurrentEntity(
                new QuestionApi().getExamByPaper(paperId, userId).getChapters(),
                location);
    }
}
