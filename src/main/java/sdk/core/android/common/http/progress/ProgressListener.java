package sdk.core.android.common.http.progress;

/**
 * Told how much of an upload has been sent.
 */
public interface ProgressListener {
    void onProgress(long sentBytes, long totalBytes);
}
