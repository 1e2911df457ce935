package app.base.framework.download.observer;

import cn.callalin.android.download.DownloadProgress;
import cn.callalin.android.download.DownloadStatusChange;

import java.util.List;

/**
 * Receives the download service's own messages, as the download manager gets them from the
 * service, on the main thread. The callbacks do nothing unless overridden.
 */
public class DownloadObserver {

    public void onProgress(List<DownloadProgress> progresses) {
    }

    public void onStatusChange(DownloadStatusChange statusChange) {
    }

    public void onDownloadDeleted(long id) {
    }
}
