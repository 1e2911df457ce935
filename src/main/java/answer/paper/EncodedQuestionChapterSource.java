/*
 * Loads every locally stored chapter of one paper together with the saved reading position. The
 * position is looked up under a cache key built from the paper id and two zeros.
 */
package answer.paper;

import app.answer.paper.source.PaperChaptersLoader;
import app.sync.SyncApi;
import app.sync.SyncManager;

import cn.selnotia.app.android.db.dao.LocalQuestionDao;
import cn.selnotia.app.android.model.entity.answer.PaperChaptersWithCurrentEntity;

import java.io.UnsupportedEncodingException;

import org.jetbrains.annotations.NotNull;

/**
 * 从本地数据加载全部试题。
 */
public final class EncodedQuestionChapterSource implements PaperChaptersLoader {

    public final long paperId;

    public EncodedQuestionChapterSource(long paperId){
        this.paperId=paperId;
    }

    @NotNull
    @Override
    public PaperChaptersWithCurrentEntity loadChapters() throws UnsupportedEncodingException{
        // 返回本地全部试题
        String cacheKey= SyncManager.INSTANCE.buildCacheKey(paperId,0,0);
        // Encoding failures while building or reading the key propagate as
        // UnsupportedEncodingException.
        String current= new SyncApi().getQuestionLocation(cacheKey);
        // The DAO builds the whole result, chapters and current, and it is returned as is. Unlike
        // the section loaders, there is no empty-list handling here.
        return LocalQuestionDao.instance.getPaperChaptersWithCurrent(paperId,current);
    }
}
