package app.download;

import base.shared.lib.download.callback.AnswerBinder;

import cn.callalin.android.download.DownloadProgress;
import cn.callalin.android.download.DownloadStatusChange;

import java.util.List;

/**
 * A download listener of the download manager that overrides only the callbacks it needs; status
 * changes and progress also come under the names onStatusChange and onDownloadProgress.
 */
public abstract class DownloadObserver implements AnswerBinder {

    @Override
    public void onDownloadStatusChange(DownloadStatusChange statusChange) {
        onStatusChange(statusChange);
    }

    @Override
    public void onDownloadProgressChange(List<DownloadProgress> progresses) {
        onDownloadProgress(progresses);
    }

    public void onStatusChange(DownloadStatusChange change) {
    }

    public void onDownloadProgress(List<DownloadProgress> progressList) {
    }
}
