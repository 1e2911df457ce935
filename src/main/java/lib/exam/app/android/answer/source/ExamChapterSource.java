package lib.exam.app.android.answer.source;

import app.answer.paper.source.PaperChaptersLoader;
import app.core.util.CollectionUtils;
import app.sync.SyncApi;
import app.sync.SyncManager;

import cn.selnotia.app.android.db.dao.LocalQuestionDao;
import cn.selnotia.app.android.model.entity.answer.PaperChapter;
import cn.selnotia.app.android.model.entity.answer.PaperChaptersWithCurrentEntity;
import cn.selnotia.app.android.model.entity.answer.QuestionCodesWithCurrentEntity;

import java.io.UnsupportedEncodingException;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/**
 * The questions of one paper of a label (answer type 9, opened from the paper list), from the
 * local bank, as one chapter resuming at the stored position.
 */
public final class ExamChapterSource implements PaperChaptersLoader {

    public final long labelId;
    public final long paperId;

    public ExamChapterSource(long labelId, long paperId) {
        this.labelId = labelId;
        this.paperId = paperId;
    }

    @NotNull
    @Override
    public PaperChaptersWithCurrentEntity loadChapters() throws UnsupportedEncodingException {
        String current = new SyncApi().getQuestionLocation(SyncManager.INSTANCE.buildCacheKey(labelId, 9, paperId));
        QuestionCodesWithCurrentEntity entity = LocalQuestionDao.instance.getTagQuestions(labelId, paperId, current);
        if (CollectionUtils.isNotEmpty(entity.getQuestions())) {
            PaperChapter chapter = PaperChapter.dumpChapter();
            chapter.setQuestions(entity.getQuestions());
            return new PaperChaptersWithCurrentEntity(Collections.singletonList(chapter), current);
        }
        return new PaperChaptersWithCurrentEntity(Collections.emptyList(), null);
    }
}
