/*
 * Declares the two callbacks for choosing a saved topic draft and for reporting a change to a
 * draft item.
 */
package topic.draft.callback;

import cn.callalin.android.saturn.core.db.data.DraftData;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;

public interface TopicDraftCallback {
    void onTopicDraftSelected(TopicListJsonData topicListJsonData, DraftData draftData);
    void onDraftItemChanged(DraftData draftData, int i);
}
