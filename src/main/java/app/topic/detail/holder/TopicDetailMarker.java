package app.topic.detail.holder;

import android.os.SystemClock;

import app.core.utils.Logger;

/**
 * Marks, in the debug log, the numbered steps that building a topic's detail page passes and
 * when each was reached.
 */
public final class TopicDetailMarker {

    private TopicDetailMarker() {
    }

    public static void mark(int step) {
        Logger.debug("TopicDetailMarker", "step " + step + " at " + SystemClock.elapsedRealtime());
    }
}
