/*
 * Runs app package downloads and the events around them. Progress, status and finish events from
 * the download client update the matching App record. They are then passed to every registered
 * DownloadObserver and to per-download AppDownloadListeners. startDownload and enqueueAppDownload
 * start or resume downloads through the client; DownloadIdCallback then writes the new download id
 * back onto the App so later calls can find and resume it. dispatchDownload routes by DownloadType
 * to that client, a web page, a market page or the system DownloadManager. The system path keeps
 * two SharedPrefs mappings: app id to system download id, and system download id to
 * "appId$ruleId".
 */
package app.guide;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import app.core.utils.Logger;
import app.core.util.NetworkUtils;
import app.core.util.SharedPrefs;
import app.core.util.ToastUtils;
import app.core.util.WebUtils;
import app.common.callback.Callback;
import app.moon.MoonManager;
import app.moon.storage.AppDatabase;
import lib.common.app.moon.util.AppListUtils;
import app.moon.util.AppStatistics;
import app.moon.download.AppDownloadListener;
import download.DownloadObserver;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.download.DownloadEntity;
import cn.callalin.android.download.DownloadProgress;
import cn.callalin.android.download.DownloadStatusChange;
import cn.callalin.android.download.client.DownloadManager;
import cn.callalin.android.moon.entity.App;
import cn.callalin.android.moon.entity.DownloadType;
import cn.callalin.android.moon.handler.MCProtocolHandler;
import cn.callalin.android.moon.notification.MoonNotificationManager;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppDownloadManager {
    /**
     * Taken once from MoonManager.ensureContext(); used for the canDownload checks and for
     * removeDownload calls.
     */
    public Context context;
    public final MoonManager appRepository;
    /**
     * Copy-on-write lists: each dispatch loop iterates a snapshot, so an observer may add or
     * remove listeners during a callback without a ConcurrentModificationException.
     */
    public final List<DownloadObserver> listeners = new CopyOnWriteArrayList();
    public final List<AppDownloadListener> appListeners = new CopyOnWriteArrayList();

    public AppDownloadManager(MoonManager appRepository) {
        this.appRepository = appRepository;
        this.context = MoonManager.ensureContext();
    }

    public void removeListener(DownloadObserver downloadBus) {
        this.listeners.remove(downloadBus);
    }

    public void addListener(DownloadObserver downloadBus) {
        // The contains check keeps an observer from being registered twice, so it gets each event
        // once.
        if(!this.listeners.contains(downloadBus)) {
            this.listeners.add(downloadBus);
        }

    }

    /**
     * Each App's percent is updated before any listener runs, so app listeners below read the
     * value just computed. The list is still forwarded to observers when it is null or empty.
     */
    public void onDownloadProgress(List<DownloadProgress> progressList) {
        Iterator iterator;
        if(progressList != null && progressList.size() > 0) {
            iterator = progressList.iterator();

            while(iterator.hasNext()) {
                DownloadProgress progress = (DownloadProgress)iterator.next();
                App app = this.appRepository.findAppByDownloadId(progress.id);
                if(app != null) {
                    // Integer percent from long math, e.g. 512 of 2048 bytes gives 51200 / 2048 =
                    // 25. A non-positive content length (size unknown) gives 0, which also avoids
                    // dividing by zero.
                    if(progress.contentLength > 0L) {
                        app.setDownloadPercent((int)(progress.currentLength * 100L / progress.contentLength));
                    } else {
                        app.setDownloadPercent(0);
                    }

                    Logger.log("Moon", app.getAppName() + " : " + app.getAppUrl());
                    Logger.log("Moon", app.getAppName() + " : " + app.getDownloadPercent() + "%");
                }
            }
        }

        iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            DownloadObserver downloadBus1 = (DownloadObserver)iterator.next();
            if(downloadBus1 != null) {
                downloadBus1.onProgressList(progressList);
            }
        }

        // App listeners get no raw progress. Each one is looked up by its own download id and
        // receives that App's stored percent; listeners whose id maps to no App are skipped.
        iterator = this.appListeners.iterator();

        while(iterator.hasNext()) {
            AppDownloadListener listener = (AppDownloadListener)iterator.next();
            if(listener != null) {
                App app2 = this.appRepository.findAppByDownloadId(listener.getDownloadId());
                if(app2 != null) {
                    listener.onProgress(app2.getDownloadPercent());
                }
            }
        }

    }

    /**
     * Observers receive the status unfiltered. Each app listener whose download id resolves to a
     * known App receives the same status object, without matching it against that id.
     */
    public void onDownloadStatusChange(DownloadStatusChange status) {
        Iterator iterator = this.listeners.iterator();

        AppDownloadListener listener;
        while(iterator.hasNext()) {
            DownloadObserver downloadBus = (DownloadObserver)iterator.next();
            if(downloadBus != null) {
                downloadBus.onStatusChanged(status);
            }
        }

        iterator = this.appListeners.iterator();

        while(iterator.hasNext()) {
            listener = (AppDownloadListener)iterator.next();
            if(listener != null) {
                App app = this.appRepository.findAppByDownloadId(listener.getDownloadId());
                if(app != null) {
                    listener.onStatusChange(status);
                }
            }
        }

    }

    /**
     * On failure the App's download is cleared and its retry count goes up; enqueueAppDownload
     * compares that count with getRetryTimesMax. On success it is marked downloaded at 100% and
     * loadImage is called. Observers are notified even when no App has this id.
     */
    public void onDownloadFinished(long appId, long ruleId, boolean isSuccess) {
        App app = this.appRepository.findAppById(appId);
        if(app != null) {
            if(!isSuccess) {
                app.removeDownload(this.context);
                app.setRetryTimes(app.getRetryTimes() + 1);
            } else {
                app.setDownloaded(true);
                app.setDownloadPercent(100);
                app.loadImage();
            }
        }

        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            DownloadObserver downloadBus = (DownloadObserver)iterator.next();
            if(downloadBus != null) {
                downloadBus.onFinished(ruleId, isSuccess);
            }
        }

    }

    /**
     * Returns false when downloads are not allowed, the app is null or installed, its URL is
     * empty, or it is already downloaded with a valid file. Otherwise returns true as soon as work
     * is queued or a lookup is started; the outcome of the asynchronous branch below is not
     * reflected in the result.
     */
    public boolean startDownload(final App app, final int networkType, final boolean showToast, final boolean allowMultiNetWork) {
        if(!AppListUtils.canDownload(this.context)) {
            return false;
        } else {
            if(app != null && !app.isInstalled() && !TextUtils.isEmpty(app.getAppUrl())) {
                if(app.isDownloaded() && AppListUtils.isFileValid(app.getAppPath())) {
                    return false;
                }
            } else {
                return false;
            }

            // A positive download id means an earlier enqueue stored it through
            // DownloadStartCallback, so the client's entity is looked up to decide between
            // resuming, restarting and enqueueing again.
            DownloadManager.getInstance().prepare();
            if(app.getDownloadId() > 0L) {
                this.queryDownloadEntity(this.context, app.getDownloadId(), new Callback<DownloadEntity>() {
                    @Override
                    public void onResult(final DownloadEntity downloadEntity) {
                        // The client no longer knows this id: clear the stale download, persist
                        // the App, then enqueue fresh. showToast is passed as the third argument,
                        // which enqueueAppDownload treats as ignoreRetryLimits.
                        if(downloadEntity == null) {
                            app.removeDownload(AppDownloadManager.this.context);
                            AppDatabase.getInstance().saveApp(app);
                            AppDownloadManager.this.enqueueAppDownload(app, networkType, showToast);
                        } else {
                            switch(downloadEntity.getDownloadStatus()) {
                                // Status 0 and 16 resume, then fall into default's break. Values
                                // not listed here do nothing.
                                case 0:
                                case 16:
                                    DownloadManager.getInstance().resume(downloadEntity.getId());
                                default:
                                    break;
                                case 4:
                                    // Status 4 is acted on only when the caller's network mask
                                    // differs and multi-network is allowed. The allowed network is
                                    // updated first, and resume runs in that call's callback so it
                                    // uses the new setting.
                                    if(networkType != downloadEntity.getAllowNetworkType() && allowMultiNetWork) {
                                        Callback callback = new Callback<Boolean>() {
                                            @Override
                                            public void onResult(Boolean aBoolean) {
                                                DownloadManager.getInstance().resume(downloadEntity.getId());
                                            }


                                        };
                                        DownloadManager.getInstance().setAllowNetworkType(downloadEntity.getId().longValue(), networkType, callback);
                                    }
                                    break;
                                case 32:
                                    // Status 32 re-enqueues only when the stored file is gone; if
                                    // the file still exists nothing is done.
                                    if(!(new File(downloadEntity.getStorePath())).exists()) {
                                        app.removeDownload(AppDownloadManager.this.context);
                                        AppDatabase.getInstance().saveApp(app);
                                        AppDownloadManager.this.enqueueAppDownload(app, networkType, showToast);
                                    }
                                    break;
                                case 128:
                                    // Status 128 always discards the old download and enqueues a
                                    // new one.
                                    app.removeDownload(AppDownloadManager.this.context);
                                    AppDatabase.getInstance().saveApp(app);
                                    AppDownloadManager.this.enqueueAppDownload(app, networkType, showToast);
                                    break;
                                case 256:
                                    DownloadManager.getInstance().resume(downloadEntity.getId());
                                    break;
                                case 512:
                                    // Status 512 uses restart rather than resume.
                                    DownloadManager.getInstance().restart(downloadEntity.getId());
                            }

                        }
                    }


                });
            } else {
                this.enqueueAppDownload(app, networkType, showToast);
            }

            return true;
        }
    }

    /**
     * Returns false for an unknown app id. Otherwise returns startDownload's result with
     * multi-network switching enabled, and shows a notification and toast only when showToast is
     * set and the start succeeded.
     */
    public boolean startDownloadById(long appId, long ruleId, int networkType, boolean showToast) {
        App app = this.appRepository.findAppById(appId);
        if(app != null) {
            // A hidden app started with showToast becomes visible and has its previous download
            // cleared. startDownload then enqueues it fresh instead of resuming.
            if(!app.isVisible() && showToast) {
                app.setVisible(true);
                app.removeDownload(CallalinConfig.getContext());
                AppDatabase.getInstance().saveApp(app);
            }

            // Read before startDownload and after the reset above, so a hidden app that was just
            // reset counts as a new start. The toast then says the download started rather than
            // that it is in progress.
            boolean isResume = app.getDownloadId() > 0L;
            boolean success = this.startDownload(app, networkType, showToast, true);
            if(success && showToast) {
                MoonNotificationManager.getInstance().updateNotification(app, ruleId);
                if(isResume) {
                    ToastUtils.show(app.getAppName() + " 下载中");
                } else {
                    ToastUtils.show(app.getAppName() + " 开始下载");
                }
            }

            return success;
        } else {
            return false;
        }
    }

    public final boolean enqueueAppDownload(final App app, int networkType, boolean ignoreRetryLimits) {
        // The null check comes first. The retry cap applies only without ignoreRetryLimits, e.g.
        // retries 3 with max 3 returns false unless the flag is set.
        if(app == null || app.getRetryTimes() >= app.getRetryTimesMax() && !ignoreRetryLimits) {
            return false;
        } else if(!AppListUtils.canDownload(this.context)) {
            return false;
        } else {
            // The target path is saved on the App before enqueueing, so it is persisted even if
            // the id callback never arrives; the same path is given to the request as its store
            // file.
            app.setAppPath(AppListUtils.getAppFilePath(app.getAppId()));
            AppDatabase.getInstance().saveApp(app);
            DownloadManager downloadManager = DownloadManager.getInstance();
            DownloadManager.Request request = new DownloadManager.Request(app.getAppUrl());
            request.setAllowedNetworkTypes(networkType);
            request.setGroup("moon:apk");
            request.setTitle(TextUtils.isEmpty(app.getAppName())?"":app.getAppName());
            request.setStoreFile(new File(AppListUtils.getAppFilePath(app.getAppId())));
            // Enqueue is asynchronous. DownloadIdCallback receives the new id and
            // DownloadStartCallback stores it on the App.
            downloadManager.enqueue(request, new DownloadIdCallback(app));
            return true;
        }
    }

    /**
     * Passes straight through to the client's getDownloadEntity; the entity, or null, arrives
     * through the callback.
     */
    public final void queryDownloadEntity(Context context, long downloadId, Callback<DownloadEntity> callback) {
        DownloadManager.getInstance().getDownloadEntity(downloadId, callback);
    }

    public void dispatchDownload(Context context, long appId, long ruleId, String appName, String appIcon, String appPkg, String appUrl, DownloadType downloadType, int networkType) {
        // McDownload goes through startDownloadById with showToast on. A null type is handled like
        // Market.
        if(downloadType == DownloadType.McDownload) {
            this.resumeDownload(context, appId, ruleId, networkType);
        } else if(downloadType == DownloadType.Webview) {
            this.openWebPage(context, appUrl);
        } else if(downloadType == null || downloadType == DownloadType.Market) {
            this.openMarket(context, appPkg, appUrl);
        } else if(downloadType == DownloadType.System) {
            // flag 2 allows mobile networks (1), flag 1 allows wifi (2)
            int allowedNetworkTypes = 0;
            if((networkType & 2) != 0) {
                allowedNetworkTypes = 1;
            }
            // Worked mapping: networkType 3 gives 1 | 2 = 3, 2 gives 1, and 1 gives 2. 0 gives 0.
            this.startSystemDownload(context, appId, ruleId, appName, appIcon, appPkg, appUrl, ((networkType & 1) != 0?allowedNetworkTypes | 2:allowedNetworkTypes));
        }

    }

    public final void openMarket(Context context, String appPkg, String marketUrl) {
        try {
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addFlags(268435456);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.log("Moon", e);
            this.openWebPage(context, marketUrl);
        }

    }

    public final void startSystemDownload(final Context context, final long appId, final long ruleId, final String appName, String appIcon, final String appPkg, final String webUrl, final int networkType) {
        // An empty URL does nothing at all, not even the market fallback.
        if(TextUtils.isEmpty(webUrl)) {
            return;
        }

        // The system path needs a name for the APK file and the title, an icon and a positive app
        // id for the prefs keys; otherwise it goes to the market.
        if(TextUtils.isEmpty(appName) || TextUtils.isEmpty(appIcon) || appId <= 0L) {
            this.openMarket(context, appPkg, webUrl);
            return;
        }

        // The task is handed to CallalinConfig.execute; UI steps inside it are posted back through
        // ToastUtils.post.
        CallalinConfig.execute(new SystemDownloadTask(this, context, appName, appPkg, appId, ruleId, appIcon, networkType, webUrl));
    }

    public final void openWebPage(Context context, String webUrl) {
        if(TextUtils.isEmpty(webUrl)) {
            return;
        }

        try {
            WebUtils.openUrl(context, webUrl);
        } catch (Exception e) {
            Logger.log("Moon", e);
        }
    }

    public final void resumeDownload(Context context, long appId, long ruleId, int downloadFlags) {
        this.startDownloadById(appId, ruleId, downloadFlags, true);
    }

    /**
     * Drives one system DownloadManager request. It reuses an APK already on disk, checks the
     * previous request recorded for this app id, then enqueues and records the new one. Any
     * exception during these steps falls back to the market page.
     */
    public class SystemDownloadTask implements Runnable {
        private final Context context;
        private final String appName;
        private final String appPkg;
        private final long appId;
        private final long ruleId;
        private final String appIcon;
        private final int networkType;
        private final String webUrl;
        private final AppDownloadManager manager;

        public SystemDownloadTask(AppDownloadManager manager, Context context, String appName, String appPkg, long appId, long ruleId, String appIcon, int networkType, String webUrl) {
            this.manager = manager;
            this.context = context;
            this.appName = appName;
            this.appPkg = appPkg;
            this.appId = appId;
            this.ruleId = ruleId;
            this.appIcon = appIcon;
            this.networkType = networkType;
            this.webUrl = webUrl;
        }

        @Override
        public void run() {
            try {
                String apkFileName = this.apkFileName();
                // The APK is stored under the app's external Downloads directory. If that
                // directory is unavailable the resulting exception goes to the outer catch and the
                // market fallback.
                String apkPath = this.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + apkFileName;
                String pkgName = AppListUtils.getApkPackageName(this.context, apkPath);
                // An existing file whose package name matches appPkg, ignoring case, is installed
                // directly instead of being downloaded again.
                if(!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(this.appPkg) && this.appPkg.equalsIgnoreCase(pkgName)) {
                    ToastUtils.post(new InstallExistingApkTask(this, apkPath));
                    return;
                }

                android.app.DownloadManager downloadManager = (android.app.DownloadManager)this.context.getSystemService(Context.DOWNLOAD_SERVICE);
                // -1 means no earlier system request is recorded for this app id.
                long downloadId = SharedPrefs.getLong("moon__system_download_info", "AppId-" + this.appId, -1L);
                if(downloadId != -1L) {
                    android.app.DownloadManager.Query query = new android.app.DownloadManager.Query();
                    query.setFilterById(new long[]{downloadId});
                    Cursor cursor = downloadManager.query(query);
                    // If the recorded id no longer matches a row, the cursor is closed below and a
                    // new request is enqueued.
                    if(cursor != null && cursor.moveToFirst()) {
                        int statusIndex = cursor.getColumnIndex("status");
                        int reasonIndex = cursor.getColumnIndex("reason");
                        int status = cursor.getInt(statusIndex);
                        int reason = cursor.getInt(reasonIndex);
                        switch(status) {
                            case android.app.DownloadManager.STATUS_PAUSED:
                                // Paused with reason 1, 2 or 3 keeps the existing request and
                                // tells the user it is already queued. Any other pause reason
                                // removes it so it is replaced below.
                                if(reason != 1 && reason != 2 && reason != 3) {
                                    downloadManager.remove(new long[]{downloadId});
                                    Logger.log("Moon", "downloadManager.remove:" + downloadId);
                                } else {
                                    ToastUtils.show(this.appName + "已在下载队列中");
                                    cursor.close();
                                    return;
                                }
                                break;
                            case android.app.DownloadManager.STATUS_SUCCESSFUL:
                            case android.app.DownloadManager.STATUS_FAILED:
                                downloadManager.remove(new long[]{downloadId});
                                break;
                            // Any status not handled above (pending or running) leaves the request
                            // alone and shows an "already downloading" toast. The cursor is closed
                            // before each early return.
                            default:
                                ToastUtils.show(this.appName + "已在下载中");
                                cursor.close();
                                return;
                        }
                    }
                    if(cursor != null) {
                        cursor.close();
                    }

                    // After an existing entry is handled, the thread pauses 200 ms before the new
                    // request is enqueued.
                    try {
                        Thread.currentThread().sleep(200L);
                    } catch (Exception e) {
                        Logger.log("Exception", e);
                    }
                }

                Uri downloadUri = Uri.parse(this.webUrl);
                android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(downloadUri);
                request.setAllowedNetworkTypes(this.networkType);
                request.setMimeType("application/vnd.android.package-archive");
                request.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // The same file name used for the lookup above is used as the destination, so a
                // finished download is found by the package check next time.
                request.setDestinationInExternalFilesDir(this.context, Environment.DIRECTORY_DOWNLOADS, apkFileName);
                request.setTitle(this.appName);
                long enqueueId = downloadManager.enqueue(request);
                Logger.log("Moon", "downloadManager.enqueue:" + enqueueId);
                // Both mappings are rewritten: app id to the new system id, and system id to
                // "appId$ruleId" so the app and rule can be found from the system id.
                SharedPrefs.putLong("moon__system_download_info", "AppId-" + this.appId, enqueueId);
                SharedPrefs.putString("moon__system_download_info", "Download-" + enqueueId, this.appId + "$" + this.ruleId);
                AppStatistics.recordEvent("down-start", this.ruleId, this.appId, 1);
                // A wifi-only mask (2, per the mapping in dispatchDownload) while wifi is down
                // gets a toast saying the download will start once wifi connects.
                if(!NetworkUtils.isWifiConnected() && this.networkType == 2) {
                    ToastUtils.show("检测到您未开启wifi，下载任务会在连接上wifi后自动启动。");
                } else {
                    ToastUtils.show(this.appName + "开始下载");
                }

                // Only reached after a successful enqueue. It launches
                // MCProtocolHandler.InvisibleActivity on the posted thread.
                ToastUtils.post(new LaunchInvisibleActivityTask(this));
            } catch (Exception e) {
                ToastUtils.post(new MarketFallbackTask(this));
                Logger.log("Moon", e);
            }

        }

        private String apkFileName() {
            // Slashes of both kinds become underscores so the name stays a single path segment,
            // e.g. "A/B\C" gives "A_B_C.apk".
            return this.appName.replace('/', '_').replace('\\', '_') + ".apk";
        }

        public class InstallExistingApkTask implements Runnable {
            private final SystemDownloadTask task;
            private final String apkPath;

            public InstallExistingApkTask(SystemDownloadTask task, String apkPath) {
                this.task = task;
                this.apkPath = apkPath;
            }

            @Override
            public void run() {
                // Hands package, path, app id and rule id to the repository's installApk.
                this.task.manager.appRepository.installApk(this.task.appPkg, this.apkPath, this.task.appId, this.task.ruleId);
            }
        }

        public class LaunchInvisibleActivityTask implements Runnable {
            private final SystemDownloadTask task;

            public LaunchInvisibleActivityTask(SystemDownloadTask task) {
                this.task = task;
            }

            @Override
            public void run() {
                // A failure to start the activity is only logged.
                try {
                    Intent intent = new Intent(this.task.context, MCProtocolHandler.InvisibleActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.task.context.startActivity(intent);
                } catch (Exception e) {
                    Logger.log("Exception", e);
                }

            }
        }

        public class MarketFallbackTask implements Runnable {
            private final SystemDownloadTask task;

            public MarketFallbackTask(SystemDownloadTask task) {
                this.task = task;
            }

            @Override
            public void run() {
                // Uses the same package and URL the task was given, so the fallback can open the
                // web page when the market intent fails.
                this.task.manager.openMarket(this.task.context, this.task.appPkg, this.task.webUrl);
            }
        }
    }

    /**
     * Second step of enqueueAppDownload: receives the client's id for the new download and then
     * asks for its entity.
     */
    public class DownloadIdCallback implements Callback<Long> {
        private final App app;

        public DownloadIdCallback(App app) {
            this.app = app;
        }

        @Override
        public void onResult(Long downloadId) {
            // DownloadStartCallback carries the id forward because the entity argument is not what
            // it records.
            DownloadManager.getInstance().getDownloadEntity(downloadId.longValue(), new DownloadStartCallback(this, downloadId));
        }

        public class DownloadStartCallback implements Callback<DownloadEntity> {
            private final DownloadIdCallback callback;
            private final Long downloadId;

            public DownloadStartCallback(DownloadIdCallback callback, Long downloadId) {
                this.callback = callback;
                this.downloadId = downloadId;
            }

            @Override
            public void onResult(DownloadEntity entity) {
                // The start event and the saved download id are recorded once the entity lookup
                // answers. Only after that save does startDownload see a positive id and take the
                // resume path.
                AppStatistics.recordEvent("down-start", this.callback.app.getRuleId(), this.callback.app.getAppId(), 1);
                this.callback.app.setDownloadId(this.downloadId.longValue());
                AppDatabase.getInstance().saveApp(this.callback.app);
                Logger.log("Moon", "start download " + this.callback.app.getAppName() + "-- id:" + this.downloadId + " -- appPath:" + this.callback.app.getAppPath());
            }
        }
    }
}
