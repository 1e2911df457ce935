/*
 * Builds the question list for one section of a paper from local data and resumes at a saved
 * position. loadChapters makes a cache key from the paper id, the constant 8 and the section id,
 * and reads the stored location for that key through SyncApi. It then asks LocalQuestionDao for
 * that section's questions, passing that location. A non-empty result becomes one placeholder
 * chapter; otherwise an empty chapter list is returned.
 */
package answer.paper;

import app.answer.paper.source.PaperChaptersLoader;
import app.sync.SyncApi;
import app.sync.SyncManager;
import app.core.util.CollectionUtils;

import cn.selnotia.app.android.db.dao.LocalQuestionDao;
import cn.selnotia.app.android.model.entity.answer.PaperChapter;
import cn.selnotia.app.android.model.entity.answer.PaperChaptersWithCurrentEntity;
import cn.selnotia.app.android.model.entity.answer.QuestionCodesWithCurrentEntity;

import java.io.UnsupportedEncodingException;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/**
 * 从本地数据加载试题。
 */
public final class DbQuestionChapterSource implements PaperChaptersLoader {

    public final long paperId;
    public final long sectionId;

    public DbQuestionChapterSource(long paperId,long sectionId){
        this.paperId=paperId;
        this.sectionId=sectionId;
    }

    @NotNull
    @Override
    public PaperChaptersWithCurrentEntity loadChapters() throws UnsupportedEncodingException {
        // 查询指定章节的试题
        String cacheKey= SyncManager.INSTANCE.buildCacheKey(paperId, 8, sectionId);
        // The same location string is passed to the DAO query and returned to the caller as the
        // current position, so both always agree.
        String current=new SyncApi().getQuestionLocation(cacheKey);
        QuestionCodesWithCurrentEntity entity
                = LocalQuestionDao.instance.getTagQuestions(paperId,sectionId,current);
        // This check only looks at the question list. Any current value carried inside the DAO
        // entity is not used.
        if (CollectionUtils.isNotEmpty(entity.getQuestions())){
            final PaperChapter chapter=PaperChapter.dumpChapter();
            chapter.setQuestions(entity.getQuestions());
            return new PaperChaptersWithCurrentEntity(Collections.singletonList(chapter),current);
        }
        // With no questions the saved location is dropped: the chapter list is empty and current
        // is null.
        return new PaperChaptersWithCurrentEntity(Collections.emptyList(), null);
    }
}
