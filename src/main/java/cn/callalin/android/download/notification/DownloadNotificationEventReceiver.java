/*
 * Reacts to taps and deletions of download notifications, each of which carries the affected
 * DownloadEntity as a serialized "download_entity" extra. A tap drives the DownloadManager
 * singleton according to the entity's stored status: pause, resume, restart, or install the
 * finished APK. A deletion only asks DownloadNotifier to dismiss that entity's notification.
 */
package cn.callalin.android.download.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.core.util.ToastUtils;
import app.base.framework.download.ApkInstaller;
import app.base.framework.download.notification.DownloadNotifier;

import cn.callalin.android.core.db.IdEntity;
import cn.callalin.android.download.DownloadEntity;
import cn.callalin.android.download.client.DownloadManager;

public class DownloadNotificationEventReceiver extends BroadcastReceiver {

    /**
     * Handles click and delete events of download notifications.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        // equalsIgnoreCase returns false for a null action, so an intent without an action matches
        // neither branch and is ignored.
        if ("cn.callalin.android.core.download.notification.clicked".equalsIgnoreCase(intent.getAction())) {
            // A download notification was clicked
            DownloadEntity entity = (DownloadEntity) intent.getSerializableExtra("download_entity");

            if (entity != null) {
                // Act on the download according to its current status
                switch (entity.getDownloadStatus()) {
                    case 0:
                    case 1:
                    case 2:
                    case 8:
                        DownloadManager.getInstance().pauseDownload(entity.getId().longValue());
                        break;
                    case 4:
                    case 16:
                    case 64:
                    case 256:
                        DownloadManager.getInstance().resumeDownload(entity.getId());
                        break;
                    case 128:
                    case 512:
                        DownloadManager.getInstance().restartDownload(entity.getId());
                        break;
                    case 32:
                        // The APK path is resolved from the entity's store path. When that yields
                        // null or empty, the download record is removed and a toast is shown
                        // instead of attempting installation.
                        String apkFilePath = ApkInstaller.findApkPath(context, entity.getStorePath());
                        if (!TextUtils.isEmpty(apkFilePath)) {
                            ApkInstaller.install(context, apkFilePath, entity.getStorePath());
                        } else {
                            DownloadManager.getInstance().removeDownload(entity.getId());
                            ToastUtils.show("安装包异常，无法安装。");
                        }
                        break;
                }
            }
        } else if ("cn.callalin.android.core.download.notification.deleted".equalsIgnoreCase(intent.getAction())) {
            // A download notification was deleted
            IdEntity entity = (DownloadEntity) intent.getSerializableExtra("download_entity");

            if (entity != null) {
                // No DownloadManager call is made here; only the notifier is asked to dismiss the
                // notification for this id.
                DownloadNotifier.getInstance().dismiss(entity.getId().longValue());
            }
        }
    }

}
