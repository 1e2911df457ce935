package cn.callalin.android.saturn.core.manager;

import cn.callalin.android.saturn.core.db.DraftDb;
import cn.callalin.android.saturn.core.db.data.DraftData;
import cn.callalin.android.saturn.core.db.entity.DraftEntity;
import cn.callalin.android.saturn.core.db.entity.DraftImageEntity;

import java.util.ArrayList;

/**
 * Helpers of topic publishing.
 */
public class TopicHelper {

    /**
     * The draft of a topic of the given type: the stored one, or else a new empty draft of that
     * type, stored at once so that it has its id.
     */
    public static DraftData loadEnsureDraftDataFromClub(int topicType) {
        DraftData draftData = DraftDb.getInstance().loadDraftByEntry(topicType);
        if (draftData != null && draftData.getDraftEntity() != null) {
            if (draftData.getImageList() == null) {
                draftData.setImageList(new ArrayList<DraftImageEntity>());
            }
            return draftData;
        }
        draftData = new DraftData();
        DraftEntity entity = new DraftEntity();
        entity.setPublishTopicType(topicType);
        entity.setType(2);
        entity.setCreateTime(System.currentTimeMillis());
        draftData.setDraftEntity(entity);
        draftData.setImageList(new ArrayList<DraftImageEntity>());
        DraftDb.getInstance().saveOrUpdateDraftData(draftData);
        return draftData;
    }
}
