/*
 * Decides and carries out what to do for an mc-protocol app request. checkProtocolStatus
 * classifies an app as installed, downloaded or needing a download from the MoonManager record
 * together with checks on the device. launchProtocol opens the installed app, either through a
 * custom action intent or plainly. startDownload routes the download to the MoonManager listener,
 * first asking for confirmation on mobile data when a dialog can be shown, and verifyAppEntity
 * hands a finished download to MoonManager for installation. All lookups go through the one
 * injected MoonManager, and InvisibleActivity is a screen that closes itself about 100 ms after
 * creation.
 */
package cn.callalin.android.moon.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import app.core.utils.Logger;
import app.core.util.NetworkUtils;
import app.core.util.ToastUtils;
import app.dialog.ConfirmDialogFragment;
import app.moon.MoonManager;
import lib.base.app.moon.util.ApkParser;
import lib.common.app.moon.util.AppListUtils;
import app.common.callback.Callback;
import protocol.AppInfo2;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.download.DownloadEntity;
import cn.callalin.android.download.client.DownloadManager;
import cn.callalin.android.moon.db.entity.AppEntity;
import cn.callalin.android.moon.entity.App;
import cn.callalin.android.moon.entity.AppInfo;
import cn.callalin.android.moon.entity.DownloadType;

/**
 * Function：mc-protocol处理类
 */
public class MCProtocolHandler {
    /**
     * Source of app records and of the download listener; every method here reads through it.
     */
    private final MoonManager dataService;

    public MCProtocolHandler(MoonManager dataService) {
        this.dataService = dataService;
    }

    /**
     * Returns -1 for a null protocol, appId 0 or an empty package, 0 when installed, and 2 when a
     * local APK exists and is usable; otherwise it returns 1. The stored flag and the device check
     * must both agree before 0 or 2 is returned, so a stale record falls through to 1.
     */
    public int checkProtocolStatus(Context context, AppInfo2 caMcProtocol) {
        if (caMcProtocol == null || caMcProtocol.appId == 0 || TextUtils.isEmpty(caMcProtocol.pkg)) {
            Logger.logError("Moon", "mc-protocol ca-params is invalid!");
            return -1;
        }
        App app = dataService.findAppById(caMcProtocol.appId);
        if (app != null) {
            // 已安装
            if (app.isInstalled() && AppListUtils.isAppInstalled(context, app)) {
                return 0;
            }

            // 已下载，但没安装
            if (app.isDownloaded() && AppListUtils.isAppDownloaded(app)) {
                String apkFile = app.getAppPath();
                AppInfo info = new ApkParser(context).parse(apkFile);
                // A non-negative compareVersion result, or an APK that cannot be parsed, counts as
                // usable and gives 2; a negative result falls through to 1.
                if (info == null || AppListUtils.compareVersion(info.versionName, caMcProtocol.version) >= 0) {
                    return 2;
                }
            }
        } else {
            // With no MoonManager record, only the package name on the device decides between 0
            // and 1.
            if (AppListUtils.isPackageInstalled(context, caMcProtocol.pkg)) {
                return 0;
            }
        }

        return 1;
    }

    /**
     * Returns false when MoonManager has no record for appId; otherwise it returns installApk's
     * result for the stored package name and APK path. The context parameter is not used.
     */
    public boolean verifyAppEntity(Context context, long appId, long downloadId) {
        AppEntity appEntity = dataService.findAppById(appId);
        if (appEntity != null) {
            return dataService.installApk(appEntity.getPackageName(), appEntity.getAppPath(), appEntity.getAppId(), downloadId);
        }
        return false;
    }

    /**
     * Falls back to simply opening packageName whenever no action or url is given, the required
     * version is not installed, or starting the action intent throws. In each of these cases the
     * caller gets the plain launch result instead of an exception.
     */
    public boolean launchProtocol(Context context, String packageName, String version, String action, String url) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(url)) {
            return AppListUtils.openApp(context, packageName);
        }

        try {
            if (AppListUtils.isVersionInstalled(context, packageName, version)) {
                Intent launchIntent = new Intent(action);
                launchIntent.putExtra("baseURL", url);
                // NEW_TASK lets the start work from a non-Activity context; CLEAR_TOP clears any
                // activities above an existing instance of the target.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
                return true;
            } else {
                return AppListUtils.openApp(context, packageName);
            }
        } catch (Exception e) {
            return AppListUtils.openApp(context, packageName);
        }
    }

    /**
     * Only McDownload gets extra handling; every other type is passed to the listener unchanged,
     * with the caller's dispatcherType.
     */
    public void startDownload(Context context, long appId, long appVersionId, String categoryName, String apkUrl, String md5, String packageName, DownloadType downloadType, int dispatcherType) {

        if (downloadType == DownloadType.McDownload) {
            final App app = dataService.findAppById(appId);
            // An app unknown to MoonManager is re-dispatched as a Market download and keeps the
            // caller's dispatcherType.
            if (app == null) {
                dataService.getListener().dispatchDownload(context, appId, appVersionId, categoryName, apkUrl, md5, packageName, DownloadType.Market, dispatcherType);
                return;
            }

            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.show("检查到您的网络已断开，请检查网络设置。");
                return;
            }


            // A dialog can be shown only from a current CallalinActivity; with any other activity,
            // or none, fragmentManager is null and the download starts without confirmation.
            FragmentManager fragmentManager = CallalinConfig.getCurrentActivity() != null && CallalinConfig.getCurrentActivity() instanceof CallalinActivity
                    ? ((CallalinActivity) CallalinConfig.getCurrentActivity()).getSupportFragmentManager() : null;

            // 非wifi且能弹窗时，先确认再下载
            if (NetworkUtils.isWifiConnected() || fragmentManager == null) {
                // On Wi-Fi, or when no dialog can be shown, the caller's dispatcherType is
                // replaced by 1.
                dataService.getListener().dispatchDownload(context, appId, appVersionId, categoryName, apkUrl, md5, packageName, downloadType, 1);
            } else {
                // For a visible app that already has a download id, the entity is fetched
                // asynchronously before deciding whether to ask.
                if (app.isVisible() && app.getDownloadId() > 0) {

                    DownloadManager.getInstance().getDownloadEntity(app.getDownloadId(), new Callback<DownloadEntity>() {
                        @Override
                        public void onResult(DownloadEntity downloadEntity) {
                            // When bit value 2 is set in the entity's allowed network types, only
                            // a "downloading" toast is shown and nothing is dispatched. Example:
                            // allowNetworkType 3 gives 3 & 2 = 2, so the toast appears;
                            // allowNetworkType 1 gives 0, so the dialog is shown.
                            if (downloadEntity != null && (downloadEntity.getAllowNetworkType() & 2) != 0) {
                                ToastUtils.show(app.getAppName() + " 下载中");


                            } else {
                                ConfirmDialogFragment.showConfirm(fragmentManager, "", "您在非wifi环境下，下载会使用运营商流量，确认开始下载？", "取消", "确定", new ConfirmDialogFragment.ConfirmListener() {

                                    @Override
                                    public void onRightClick() {
                                        // Confirming dispatches with dispatcherType 3; cancelling
                                        // does nothing.
                                        dataService.getListener().dispatchDownload(context, appId, appVersionId, categoryName, apkUrl, md5, packageName, downloadType, 3);
                                    }

                                    @Override
                                    public void onLeftClick() {

                                    }

                                });

                            }
                        }
                    });
                } else {
                    // The same confirmation is used for apps that are hidden or have no download
                    // id yet.
                    ConfirmDialogFragment.showConfirm(fragmentManager, "", "您在非wifi环境下，下载会使用运营商流量，确认开始下载？", "取消", "确定", new ConfirmDialogFragment.ConfirmListener() {

                        @Override
                        public void onRightClick() {
                            dataService.getListener().dispatchDownload(context, appId, appVersionId, categoryName, apkUrl, md5, packageName, downloadType, 3);
                        }

                        @Override
                        public void onLeftClick() {

                        }

                    });

                }
            }
        } else {
            dataService.getListener().dispatchDownload(context, appId, appVersionId, categoryName, apkUrl, md5, packageName, downloadType, dispatcherType);
        }
    }

    /**
     * Finishes itself 100 ms after onCreate. The isFinishing check skips a second finish if it is
     * already closing, and any exception is logged rather than thrown.
     */
    public static class InvisibleActivity extends Activity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // 100毫秒后关闭页面
            ToastUtils.runDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!InvisibleActivity.this.isFinishing()) {
                            InvisibleActivity.this.finish();
                        }
                    } catch (Exception e) {
                        Logger.logException("Exception", e);
                    }
                }
            }, 100L);
        }
    }
}
