package app.moon.download;

import cn.callalin.android.download.DownloadStatusChange;

/**
 * Follows the download of one promoted app: its progress and status changes.
 */
public interface AppDownloadListener {

    /** The download id of the app whose download this listener follows. */
    long getDownloadId();

    /** The download progress of the app, 0 to 100. */
    void onProgress(int percent);

    void onStatusChange(DownloadStatusChange status);
}
