/*
 * Callbacks for download watchers: a finished download ID with its success flag, status changes,
 * and batches of progress updates.
 */
package download;

import cn.callalin.android.download.DownloadProgress;
import cn.callalin.android.download.DownloadStatusChange;

import java.util.List;

public interface DownloadObserver {

    void onFinished(long downloadId, boolean success);

    void onStatusChanged(DownloadStatusChange change);

    void onProgressList(List<DownloadProgress> progresses);
}
