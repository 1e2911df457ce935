package sdk.core.android.common.http.progress;

/**
 * Told how far an upload has got: the parts sent of all parts, and whether it has gone through.
 */
public interface ProgressListener {
    void onProgress(long completedCount, long totalCount, boolean success);
}
