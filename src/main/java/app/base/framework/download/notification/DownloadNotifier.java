package app.base.framework.download.notification;

import android.app.NotificationManager;
import android.content.Context;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * The notifications of downloads, one per download, under the download's id.
 */
public final class DownloadNotifier {
    private static final DownloadNotifier INSTANCE = new DownloadNotifier();

    private DownloadNotifier() {
    }

    public static DownloadNotifier getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the download's notification away.
     */
    public void dismiss(long downloadId) {
        NotificationManager notificationManager = (NotificationManager) CallalinConfig.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel((int) downloadId);
    }
}
