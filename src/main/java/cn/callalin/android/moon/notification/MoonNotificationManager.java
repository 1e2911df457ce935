/*
 * Shows one custom download notification per app and keeps it in step with download events. As a
 * DownloadObserver it receives progress lists, status changes and finish events, and looks each
 * download up in MoonManager. For visible apps it rewrites the cached notification's RemoteViews
 * with a description, a progress bar and an action button whose PendingIntent carries the app id
 * and current status. NotificationEventReceiver turns those taps into pause, resume, restart or
 * install, and drops the cached notification on dismissal. updateNotification must run for an app
 * before status updates take effect, since updateNotificationStatus edits only cached
 * notifications.
 */
package cn.callalin.android.moon.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.SharedPrefs;
import app.core.util.ToastUtils;
import app.moon.MoonManager;
import lib.common.app.moon.util.AppListUtils;
import app.moon.storage.AppDatabase;
import download.DownloadObserver;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.download.DownloadProgress;
import cn.callalin.android.download.DownloadStatusChange;
import cn.callalin.android.download.client.DownloadManager;
import cn.callalin.android.moon.R;
import cn.callalin.android.moon.entity.App;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 系统通知栏
 *
 * @desc 用来展示下载通知
 */
public class MoonNotificationManager implements DownloadObserver {
    /**
     * Cache of built notifications keyed by app id. Entries are reused and edited in place, and
     * they are removed only through removeNotification.
     */
    private final Map<Long, Notification> notifications = new ConcurrentHashMap<>();

    /**
     * Private; the single instance comes from InstanceHolder. On API 26 and later the "moon"
     * channel must exist before notifications posted to it are shown, so it is created here once.
     */
    private MoonNotificationManager() {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel("moon", "moon", NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = (NotificationManager) CallalinConfig.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
        }
    }

    public static MoonNotificationManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The request code is the app id cast to int, and FLAG_UPDATE_CURRENT is set, so a new click
     * intent for the same app replaces the extras, such as status, of the earlier one. The clicked
     * and deleted actions differ, so the two PendingIntents for one app stay separate.
     */
    private PendingIntent createClickIntent(long appId, int status) {
        Intent it = new Intent("cn.callalin.android.moon.notification.clicked");
        it.putExtra("packageName", CallalinConfig.getPackageName());
        it.putExtra("appId", appId);
        it.putExtra("status", status);
        return PendingIntent.getBroadcast(CallalinConfig.getContext(), (int) appId, it, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent createDeleteIntent(long appId) {
        Intent it = new Intent("cn.callalin.android.moon.notification.deleted");
        it.putExtra("packageName", CallalinConfig.getPackageName());
        it.putExtra("appId", appId);
        return PendingIntent.getBroadcast(CallalinConfig.getContext(), (int) appId, it, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Returns the cached notification when one exists, so the title, icon, time and delete intent
     * are set only on the first build. Later changes come only from callers editing contentView
     * and the intent fields.
     */
    private Notification buildNotification(long appId, String appTitle) {
        Notification notification = notifications.get(appId);
        if (notification != null) {
            return notification;
        }

        NotificationCompat.Builder builder = Build.VERSION.SDK_INT >= 26 ? new NotificationCompat.Builder(CallalinConfig.getContext(), "moon") : new NotificationCompat.Builder(CallalinConfig.getContext());
        builder.setContentTitle("moon");
        builder.setContentText("moon");

        builder.setSmallIcon(android.R.mipmap.sym_def_app_icon);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);

        RemoteViews remoteViews = new RemoteViews(CallalinConfig.getPackageName(), R.layout.moon__notification_remote_view);
        remoteViews.setTextViewText(R.id.remote_title, "下载 " + appTitle);
        // Falls back to the system default app icon when no icon bitmap is available.
        Bitmap bitmap = AppListUtils.getIconBitmap(CallalinConfig.getContext());
        if (bitmap == null) {
            remoteViews.setImageViewResource(R.id.remote_image, android.R.mipmap.sym_def_app_icon);
        } else {
            remoteViews.setImageViewBitmap(R.id.remote_image, bitmap);
        }
        builder.setContent(remoteViews);
        builder.setWhen(System.currentTimeMillis());

        builder.setDeleteIntent(createDeleteIntent(appId));

        notification = builder.build();
        notifications.put(appId, notification);

        return notification;
    }

    /**
     * Ignores null apps, non-positive ids and empty names. A downloaded app gets a full bar, a
     * hidden action button and a whole-notification tap intent with status 32 that auto-cancels.
     * Otherwise the action button carries status 8, the body tap is cleared and auto-cancel is
     * turned off.
     */
    public void updateNotification(App app, long downloadId) {
        if (app == null || app.getAppId() <= 0 || TextUtils.isEmpty(app.getAppName())) {
            return;
        }

        Notification notification = buildNotification(app.getAppId(), app.getAppName());

        if (app.isDownloaded()) {
            PendingIntent contentIntent = createClickIntent(app.getAppId(), 32);
            notification.contentView.setTextViewText(R.id.remote_desc, "下载完成，点击安装。");
            notification.contentView.setProgressBar(R.id.remote_progress, 100, 100, false);
            notification.contentView.setOnClickPendingIntent(R.id.remote_action, null);
            notification.contentView.setViewVisibility(R.id.remote_action, View.INVISIBLE);
            notification.contentIntent = contentIntent;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            PendingIntent contentIntent = createClickIntent(app.getAppId(), 8);
            notification.contentView.setTextViewText(R.id.remote_desc, "正在下载");
            notification.contentView.setProgressBar(R.id.remote_progress, 100, app.getDownloadPercent(), false);
            notification.contentView.setOnClickPendingIntent(R.id.remote_action, contentIntent);
            notification.contentView.setViewVisibility(R.id.remote_action, View.VISIBLE);
            notification.contentView.setImageViewResource(R.id.remote_action, R.drawable.moon__notification_pause);
            notification.contentIntent = null;
            notification.flags &= ~Notification.FLAG_AUTO_CANCEL;
        }

        ((NotificationManager) CallalinConfig.getContext().getSystemService(Context.NOTIFICATION_SERVICE)).notify((int)app.getAppId(), notification);
        // Stored after posting under the key "Download-<appId>"; the receiver and onFinished read
        // it back, using -1 when it is absent.
        SharedPrefs.putLong("moon__download_info", "Download-" + app.getAppId(), downloadId);
    }

    /**
     * Only drops the cache entry; the posted notification is not cancelled here, so the next
     * update builds a fresh one.
     */
    public void removeNotification(long appId) {
        notifications.remove(appId);
    }

    /**
     * Does nothing unless a notification for this app is already cached. Status values not listed
     * in the switch leave the text and button as they are, but still refresh the progress bar and
     * click intent.
     */
    private void updateNotificationStatus(App app, int status) {
        if (app == null || app.getAppId() <= 0 || TextUtils.isEmpty(app.getAppName())) {
            return;
        }
        Notification notification = notifications.get(app.getAppId());
        if (notification == null) {
            return ;
        }

        boolean hasClickEvent = true;
        // Example: status 16 at 40% shows "download paused (40%)" with the start icon, and the
        // button's intent carries 16, which the receiver turns into a resume.
        switch (status) {
            case 0:
            case 1:
            case 2:
            case 8: {
                notification.contentView.setViewVisibility(R.id.remote_action, View.VISIBLE);
                notification.contentView.setImageViewResource(R.id.remote_action, R.drawable.moon__notification_pause);
                notification.contentView.setTextViewText(R.id.remote_desc, "正在下载(" + app.getDownloadPercent() + "%)");
            }
            break;
            case 4:
            case 16: {
                notification.contentView.setViewVisibility(R.id.remote_action, View.VISIBLE);
                notification.contentView.setImageViewResource(R.id.remote_action, R.drawable.moon__notification_start);
                notification.contentView.setTextViewText(R.id.remote_desc, "下载暂停(" + app.getDownloadPercent() + "%)");
            }
            break;
            case 32:
                notification.contentView.setViewVisibility(R.id.remote_action, View.INVISIBLE);
                notification.contentView.setTextViewText(R.id.remote_desc, "下载完成，点击安装。");
                hasClickEvent = false;
                break;
            case 128:
            case 512: {
                notification.contentView.setViewVisibility(R.id.remote_action, View.VISIBLE);
                notification.contentView.setImageViewResource(R.id.remote_action, R.drawable.moon__notification_pause);
                notification.contentView.setTextViewText(R.id.remote_desc, "下载失败");
            }
            break;
            case 64:
            case 256: {
                notification.contentView.setViewVisibility(R.id.remote_action, View.VISIBLE);
                notification.contentView.setImageViewResource(R.id.remote_action, R.drawable.moon__notification_start);
                notification.contentView.setTextViewText(R.id.remote_desc, "下载异常");
            }
            break;
        }


        notification.contentView.setProgressBar(R.id.remote_progress, 100, app.getDownloadPercent(),false);

        // The click intent always carries the status just shown, and that status is what the
        // receiver switches on.
        PendingIntent contentIntent = createClickIntent(app.getAppId(),status);
        if (hasClickEvent) {
            notification.contentView.setOnClickPendingIntent(R.id.remote_action, contentIntent);
            notification.contentIntent = null;
        } else {
            notification.contentView.setOnClickPendingIntent(R.id.remote_action, null);
            notification.contentIntent = contentIntent;
        }

        notification.contentIntent = null;

        ((NotificationManager) CallalinConfig.getContext().getSystemService(Context.NOTIFICATION_SERVICE)).notify((int)app.getAppId(), notification);
    }

    /**
     * Each non-null progress entry whose app is visible is redrawn as status 8. The percent comes
     * from the App record, not from the progress object.
     */
    private void updateProgressList(List<DownloadProgress> progressList) {
        if (CollectionUtils.isNotEmpty(progressList)) {
            for (DownloadProgress progress : progressList) {
                if (progress == null) {
                    continue;
                }
                App app = MoonManager.getInstance().findAppByDownloadId(progress.id);
                if (app != null && app.isVisible()) {
                    updateNotificationStatus(app, 8);
                }
            }
        }
    }

    /**
     * Ignores intents whose packageName extra does not match this app's package (compared
     * case-insensitively), including intents with no such extra. Any exception is logged so that a
     * bad broadcast does not escape onReceive.
     */
    public static class NotificationEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent == null || !CallalinConfig.getPackageName().equalsIgnoreCase(
                        intent.getStringExtra("packageName"))) {
                    return;
                }
                if ("cn.callalin.android.moon.notification.clicked".equalsIgnoreCase(intent.getAction())) {
                    // 点击通知事件
                    long appId = intent.getLongExtra("appId", 0l);
                    // Missing extras default to 0 and -1, and the next check rejects both.
                    int status = intent.getIntExtra("status", -1);
                    if (appId > 0 && status != -1) {
                        App app = MoonManager.getInstance().findAppById(appId);
                        if (app == null) {
                            return;
                        }
                        // Is -1 when updateNotification never stored an id for this app.
                        long downloadId = SharedPrefs.getLong("moon__download_info", "Download-" + appId, -1);
                        // With no current download id, the tapped status is ignored and the
                        // download is started again using the stored id.
                        if (app.getDownloadId() == 0) {
                            // 目前无downloadId
                            MoonManager.getInstance().startDownloadById(appId, downloadId, 1, true);
                            ToastUtils.show("下载失败，重新下载。");
                            return;
                        }
                        // Mirrors the groups in updateNotificationStatus: downloading states
                        // pause, paused states and 64/256 resume, 128/512 restart and save the
                        // app, and 32 installs.
                        switch (status) {
                            case 0:
                            case 1:
                            case 2:
                            case 8: {
                                DownloadManager.getInstance().pause(app.getDownloadId());
                            }
                            break;
                            case 4:
                            case 16: {
                                DownloadManager.getInstance().resume(app.getDownloadId());
                            }
                            break;
                            case 32: {
                                // Installs only if the APK at the app path still parses as a
                                // package; otherwise it shows a toast.
                                if (AppListUtils.getPackageInfo(context, app.getAppPath()) != null) {
                                    MoonManager.getInstance().installApk(app.getPackageName(), app.getAppPath(), app.getAppId(), downloadId);
                                } else {
                                    ToastUtils.show("安装包不存在。");
                                }
                            }
                            break;
                            case 64:
                            case 256: {
                                DownloadManager.getInstance().resume(app.getDownloadId());
                            }
                            break;
                            case 128:
                            case 512: {
                                app.restartDownload(context);
                                AppDatabase.getInstance().saveApp(app);
                            }
                            break;
                        }
                    }
                } else if ("cn.callalin.android.moon.notification.deleted".equalsIgnoreCase(intent.getAction())) {
                    // 删除通知事件
                    long appId = intent.getLongExtra("appId", 0l);
                    if (appId > 0) {
                        // After a dismissal, the next update builds a new notification instead of
                        // reusing the dismissed one.
                        MoonNotificationManager.getInstance().removeNotification(appId);
                    }
                }
            } catch (Exception e) {
                Logger.logException("Exception", e);
            }
        }
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        static MoonNotificationManager instance = new MoonNotificationManager();
    }

    @Override
    public void onProgressList(List<DownloadProgress> progressList) {
        updateProgressList(progressList);
    }

    @Override
    public void onStatusChanged(DownloadStatusChange statusChange) {
        if (statusChange != null) {
            // Events for unknown or invisible apps are ignored.
            App app = MoonManager.getInstance().findAppByDownloadId(statusChange.id);
            if (app != null && app.isVisible()) {
                // Completion is left to onFinished, which swaps in the install notification.
                if (statusChange.newStatus == 32) {
                    return;
                }
                if (statusChange.newStatus == 4) {
                    ToastUtils.show("检查到您的手机未连接wifi，已暂停下载。");
                }
                updateNotificationStatus(app, statusChange.newStatus);
            }
        }
    }

    @Override
    public void onFinished(long downloadId, boolean successful) {
        // Success rebuilds the notification through updateNotification with the stored download
        // id. Failure is shown as status 512, "download failed", whose tap makes the receiver
        // restart the download.
        App app = MoonManager.getInstance().findAppByDownloadId(downloadId);
        if (app != null && app.isVisible()) {
            if (successful) {
                updateNotification(app, SharedPrefs.getLong("moon__download_info", "Download-" + app.getAppId(), -1));
                ToastUtils.show(app.getAppName() + " 下载完成");
            } else {
                updateNotificationStatus(app, 512);
            }
        }
    }
}
