package app.client.module.saturn.core.topic.draft.publish;

import cn.callalin.android.saturn.core.db.data.DraftData;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import topic.draft.callback.TopicDraftCallback;

/**
 * The pages that want to hear when a draft is published as a topic, or when a draft changes.
 * Callbacks are shared by all helpers; each helper removes the ones it registered on release.
 */
public class PublishHelper {
    private static final List<TopicDraftCallback> CALLBACKS = new CopyOnWriteArrayList<>();

    private final List<TopicDraftCallback> registered = new ArrayList<>();

    public void register(TopicDraftCallback callback) {
        if (callback != null && !CALLBACKS.contains(callback)) {
            CALLBACKS.add(callback);
            registered.add(callback);
        }
    }

    public void addCallback(TopicDraftCallback callback) {
        register(callback);
    }

    public void release() {
        CALLBACKS.removeAll(registered);
        registered.clear();
    }

    /**
     * Tells every registered page that the draft was published as the given topic.
     */
    public static void notifyTopicPublished(TopicListJsonData topic, DraftData draftData) {
        for (TopicDraftCallback callback : CALLBACKS) {
            callback.onTopicDraftSelected(topic, draftData);
        }
    }

    public static void notifyDraftItemChanged(DraftData draftData, int modifyType) {
        for (TopicDraftCallback callback : CALLBACKS) {
            callback.onDraftItemChanged(draftData, modifyType);
        }
    }
}
