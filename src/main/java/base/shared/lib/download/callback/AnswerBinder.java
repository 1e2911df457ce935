package base.shared.lib.download.callback;

import cn.callalin.android.download.DownloadProgress;
import cn.callalin.android.download.DownloadStatusChange;

import java.util.List;

/**
 * Hears of the downloads of the download manager, on the main thread; each callback does nothing
 * unless overridden.
 */
public interface AnswerBinder {

    /** A download was added to the store. */
    default void onDownloadAdded(long id) {
    }

    default void onDownloadStatusChange(DownloadStatusChange statusChange) {
    }

    /** The progress of the running downloads, every few seconds. */
    default void onDownloadProgressChange(List<DownloadProgress> progresses) {
    }

    /** A download finished successfully. */
    default void onDownloadCompleted(long id) {
    }

    default void onDownloadDeleted(long id) {
    }
}
