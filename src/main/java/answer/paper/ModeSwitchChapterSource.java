/*
 * Picks local questions of a paper by a numeric mode and wraps them in one chapter with a saved
 * position. loadChapters first reads the stored location for that mode through SyncApi. It then
 * runs queryEntity, which maps the mode to a LocalQuestionDao query. Unmapped modes and empty
 * results both give an empty chapter list.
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
 * 从本地数据按 mode 加载试题。
 */
public final class ModeSwitchChapterSource implements PaperChaptersLoader {

    public final long paperId;
    public final int mode;

    public ModeSwitchChapterSource(long paperId, int mode){
        this.paperId=paperId;
        this.mode=mode;
    }

    /**
     * Maps mode to a local query: 1 unfinished, 2 already done, 3 single (style 1), 4 multi
     * (style 2), 5 non-oriented (style 4), 6 true/false (style 3), 7 hard, 8 easy, 0 medium-hard.
     * Any other mode returns null.
     */
    public final QuestionCodesWithCurrentEntity queryEntity(String current){
        // Stays null for any mode without a case, for example 9 or -1. loadChapters treats that
        // like an empty result.
        QuestionCodesWithCurrentEntity entity=null;
        switch (mode){
            case 1:
                // Mode 1 is the only query that takes no location. It builds its own entity with a
                // null current.
                entity=new QuestionCodesWithCurrentEntity(LocalQuestionDao.instance.getUnfinishedQuestions(paperId), null);
                break;
            case 2:
                entity= LocalQuestionDao.instance.getAlreadyDoneQuestions(paperId,current);
                break;
            case 3:
                entity= LocalQuestionDao.instance.getStyle1Questions(paperId,current);
                break;
            case 4:
                entity= LocalQuestionDao.instance.getStyle2Questions(paperId,current);
                break;
            case 5:
                entity= LocalQuestionDao.instance.getStyle4Questions(paperId,current);
                break;
            case 6:
                entity= LocalQuestionDao.instance.getStyle3Questions(paperId,current);
                break;
            case 7:
                entity= LocalQuestionDao.instance.getHardQuestions(paperId,current);
                break;
            case 8:
                entity= LocalQuestionDao.instance.getEasyQuestions(paperId,current);
                break;
            case 0:
                entity=LocalQuestionDao.instance.getMediumHardQuestions(paperId,current);
                break;
        }
        return entity;
    }

    @NotNull
    @Override
    public PaperChaptersWithCurrentEntity loadChapters() throws UnsupportedEncodingException{
        String current=null;
        if (mode!=1){
            // The key combines the paper id, the constant 7 and the mode, so each mode keeps its
            // own saved location. Mode 1 skips the lookup and current stays null.
            String cacheKey=SyncManager.INSTANCE.buildCacheKey(paperId, 7, mode);
            current=new SyncApi().getQuestionLocation(cacheKey);
        }
        // Must run after the location lookup, because every query except mode 1 receives current.
        QuestionCodesWithCurrentEntity entity=queryEntity(current);
        // The returned position is the location read above, not the current stored in the entity.
        if (entity!=null&& CollectionUtils.isNotEmpty(entity.getQuestions())){
            final PaperChapter chapter=PaperChapter.dumpChapter();
            chapter.setQuestions(entity.getQuestions());
            return new PaperChaptersWithCurrentEntity(Collections.singletonList(chapter),current);
        }
        // Example: mode 9 gives a null entity, so the result is an empty list with null current,
        // even if a location was stored.
        return new PaperChaptersWithCurrentEntity(Collections.emptyList(), null);
    }
}
