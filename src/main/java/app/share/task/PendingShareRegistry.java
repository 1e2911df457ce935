/*
 * Process-wide map from task ids to pending share tasks. A channel registers its listener here
 * before starting an assist activity, and the task can later be found and removed by id.
 */
package app.share.task;

import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import app.share.callback.ShareTask;

/**
 * Pending share registry.
 */
public class PendingShareRegistry {

    public static final PendingShareRegistry instance = new PendingShareRegistry();

    public static PendingShareRegistry getInstance() {
        return instance;
    }

    public final LongSparseArray<ShareTask> tasks = new LongSparseArray<>();

    public void remove(long taskId) {
        tasks.remove(taskId);
    }

    public void register(long taskId, ShareTask shareTask) {
        // A null task is ignored, and a repeated id replaces the earlier task.
        if (shareTask == null) {
            return;
        }
        tasks.put(taskId, shareTask);
    }

    @Nullable
    public ShareTask find(long taskId) {
        // An empty registry returns null, the same result as an unknown id.
        if (tasks.size() == 0) {
            return null;
        }
        return tasks.get(taskId);
    }
}
