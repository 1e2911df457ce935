/*
 * Drives video downloads through the shared DownloadManager and writes each state change into
 * VideoDownloadDao. startDownload checks free space, then checkNetworkThen decides whether a
 * DownloadStarter gets its flags at once or only after the user confirms on a mobile network.
 * enqueueDownload queues directly and skips that network step. The permissionFlags field is shared
 * by all calls on one helper, so a single confirmation carries over to later downloads. Status
 * codes written here are 0 after cancel or reset, 1 when queued or restarted, 8 after resume and
 * 16 after pause.
 */
package app.video.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.common.callback.Callback;
import app.core.util.NetworkUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.video.download.dialog.DialogBuilderHelper;
import app.video.download.dialog.DownloadConfirmDialog;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.download.DownloadEntity;
import cn.callalin.android.download.client.DownloadManager;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.video.modle.VideoDownload;

import java.io.File;

/**
 * Starts, pauses, cancels and resets video downloads, keeping each VideoDownload record in
 * VideoDownloadDao in step with the download manager. Dialogs use the activity from
 * CallalinConfig.getCurrentActivity() and are skipped when it is null.
 */
public class VideoDownloadHelper {

    /**
     * Receives the network-type flags that a download request should be given once downloading is
     * allowed.
     */
    public interface PermissionCallback {
        void onResult(int permissionFlags);
    }

    // 允许下载的网络类型标记，2 表示用户已同意在当前网络下下载
    public int permissionFlags = 1;

    /**
     * Sets the shared DownloadManager singleton's thread count to 1 each time a helper is built.
     */
    public VideoDownloadHelper() {
        DownloadManager.getInstance().setThreadCount(1);
    }

    /**
     * Returns false for a null record, an empty URL or low space, and true once the request is
     * handed to the manager. Unlike DownloadEntityCallback, its callback leaves the trigger
     * unchanged.
     */
    public boolean enqueueDownload(final VideoDownload download) {
        if (download == null || StringUtils.isEmpty(download.getDownloadUrl())) {
            return false;
        }
        File file = VideoFileHelper.getTempFile(VideoFileHelper.getVideoFileName(download) + ".temp");
        // Requires twice the total length to be free, so a 300 MB video needs 600 MB usable. The
        // 2L factor makes the product a long.
        if (file.getUsableSpace() < download.getTotalLength() * 2L) {
            showLowStorageDialog();
            return false;
        }
        DownloadManager manager = DownloadManager.getInstance();
        final DownloadManager.Request request = new DownloadManager.Request(download.getDownloadUrl());
        request.setGroup("jiakao:video");
        request.setAllowedNetworkTypes(permissionFlags);
        request.setStoreFile(file);
        // The record is saved only when the manager delivers the created entry, with its id and
        // status 1.
        manager.add(request, new Callback<DownloadEntity>() {
            @Override
            public void onResult(DownloadEntity data) {
                download.setDownloadId(data.getId());
                download.setDownloadStatus(1);
                VideoDownloadDao.getInstance().saveDownload(download);
            }
        });
        return true;
    }

    /**
     * 开始下载视频，先检查存储空间和网络
     */
    public boolean startDownload(final VideoDownload download) {
        // A missing URL only shows a toast and still returns true, so only low storage returns
        // false.
        if (download == null || StringUtils.isEmpty(download.getDownloadUrl())) {
            ToastUtils.showToast("获取下载地址失败，暂时无法下载 ~_~");
            return true;
        }

        // 检查存储空间
        final File file = VideoFileHelper.getTempFile(VideoFileHelper.getVideoFileName(download) + ".temp");
        if (file.getUsableSpace() < download.getTotalLength() * 2L) {
            showLowStorageDialog();
            return false;
        }

        // The download starts only when the callback runs. That happens at once off a mobile
        // network or once bit 2 is set, otherwise after the user confirms. With no activity it
        // never starts.
        checkNetworkThen(new DownloadStarter(this, download, file));
        return true;

    }

    /**
     * The callback runs only when the network is up: at once on a non-mobile network or when bit 2
     * is already set, and otherwise after the user taps confirm in the dialog. A null callback
     * still lets the no-network dialog show.
     */
    public final void checkNetworkThen(final PermissionCallback callback) {
        if (!NetworkUtils.isNetworkConnected()) {
            showNetworkErrorDialog();
            return;
        }
        if (callback == null) {
            return;
        }
        if (!NetworkUtils.isMobileNetwork()) {
            callback.onResult(permissionFlags);
            return;
        }
        // Bit 2 is set by the confirm click below, so later checks on this helper skip the dialog.
        if ((permissionFlags & 2) != 0) {
            callback.onResult(permissionFlags);
            return;
        }
        final Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null) {
            return;
        }
        final DownloadConfirmDialog dialog = new DownloadConfirmDialog(activity, R.style.core__dialog);
        dialog.bindContent(activity, DialogBuilderHelper.buildView(dialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before calling back, so the passed value already includes bit 2
                // and later calls reuse it. For example, flags 1 become 3.
                permissionFlags = permissionFlags | 2;
                callback.onResult(permissionFlags);
                dialog.dismiss();
            }
        }));
        dialog.show();
    }

    /**
     * Builds the dialog on the main thread and posts it there when called from another thread. It
     * is skipped if no activity is current when the runnable runs.
     */
    public void showNetworkErrorDialog() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Activity activity = CallalinConfig.getCurrentActivity();
                if (activity == null) {
                    return;
                }
                Dialog dialog = new AlertDialog.Builder(activity)
                        .setMessage("网络不顺畅，不能正常播放视频")
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The settings screen is started from CallalinConfig.getContext()
                                // rather than the dialog's activity. Android requires
                                // FLAG_ACTIVITY_NEW_TASK when that context is not an activity.
                                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                CallalinConfig.getContext().startActivity(intent);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .setTitle("")
                        .create();
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        };
        if (ToastUtils.isMainThread()) {
            runnable.run();
        } else {
            ToastUtils.runOnUiThread(runnable);
        }
    }

    /**
     * 关闭已经开启的下载任务
     *
     * @param download 视频下载数据
     */
    public void cancelDownload(VideoDownload download) {
        if (download == null) {
            return;
        }

        // 关闭现在的下载任务
        download.setCurrentLength(0L);
        download.setDownloadStatus(0);
        VideoDownloadDao.getInstance().updateDownload(download);
        DownloadManager.getInstance().delete(download.getDownloadId());
    }

    /**
     * 重新开启新的下载任务
     *
     * @param download 视频下载数据
     */
    public void restartDownload(VideoDownload download) {
        if (download == null) {
            return;
        }

        // Status 1 is what a fresh queue writes, so getDownloadInfo reports the download as active
        // when the trigger is 10. The manager restarts the same id, so no new id is saved.
        download.setCurrentLength(0L);
        download.setDownloadStatus(1);
        DownloadManager.getInstance().restart(download.getDownloadId());
        VideoDownloadDao.getInstance().updateDownload(download);

    }

    /**
     * 暂停下载时弹出提示窗
     *
     * @param download 视频下载数据
     */
    public void showStopConfirm(final VideoDownload download) {
        // handleOfflineState returns true for a null record or a connected mobile network, where
        // it resumes directly. The dialog appears only when offline or on a non-mobile network.
        if (handleOfflineState(download)) {
            return;
        }
        final Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null) {
            return;
        }
        final DownloadConfirmDialog dialog = new DownloadConfirmDialog(activity, R.style.core__dialog);
        dialog.bindContent(activity, DialogBuilderHelper.buildView(dialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 暂停下载
                download.setDownloadStatus(8);
                // Confirming sets status 8 and resumes the manager entry, the same steps
                // handleOfflineState takes.
                DownloadManager.getInstance().resume(download.getDownloadId());
                VideoDownloadDao.getInstance().updateDownload(download);
                dialog.dismiss();
            }
        }));
        dialog.show();
    }

    /**
     * 暂停下载任务
     *
     * @param download 视频下载数据
     */
    public void pauseDownload(VideoDownload download) {
        if (download == null) {
            return;
        }

        // Status 16 is what getDownloadInfo reads as paused when the trigger is 10. The record is
        // marked before the manager pauses and saved after.
        download.setDownloadStatus(16);
        DownloadManager.getInstance().pause(download.getDownloadId());
        VideoDownloadDao.getInstance().updateDownload(download);
    }

    /**
     * 重置下载任务
     * 1. 关闭现在的下载
     * 2. 清空已下载的部分
     *
     * @param download 视频下载数据
     */
    public void resetDownload(VideoDownload download) {
        if (download == null) {
            return;
        }

        // 关闭现在的下载任务
        cancelDownload(download);

        // The temp name here comes from getFileName(), while starting a download builds it from
        // VideoFileHelper.getVideoFileName(download). Both must yield the same name for the
        // partial file to be found and deleted.
        File file = VideoFileHelper.getTempFile(download.getFileName() + ".temp");
        if (file.exists()) {
            file.delete();
        }

        // 修改数据库
        download.setDownloadStatus(0);
        download.setCurrentLength(0L);
        VideoDownloadDao.getInstance().updateDownload(download);
    }

    /**
     * Returns true when the caller should stop: for a null record, or on a connected mobile
     * network after setting status 8, resuming the manager entry and saving. Returns false when
     * offline or on another network type, and leaves the record untouched.
     */
    public boolean handleOfflineState(VideoDownload download) {
        if (download == null) {
            return true;
        }
        if (NetworkUtils.isNetworkConnected() &&
                NetworkUtils.isMobileNetwork()) {
            download.setDownloadStatus(8);
            DownloadManager.getInstance().resume(download.getDownloadId());
            VideoDownloadDao.getInstance().updateDownload(download);
            return true;
        }
        return false;
    }

    /**
     * Uses the same main-thread handling as showNetworkErrorDialog. Its only button just closes
     * the dialog.
     */
    public void showLowStorageDialog() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Activity activity = CallalinConfig.getCurrentActivity();
                if (activity == null) {
                    return;
                }
                Dialog dialog = new AlertDialog.Builder(activity)
                        .setMessage("您的内存不够，需清理手机后才能正常下载视频")
                        .setPositiveButton("朕知道了", null)
                        .setTitle("")
                        .create();
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        };
        if (ToastUtils.isMainThread()) {
            runnable.run();
        } else {
            ToastUtils.runOnUiThread(runnable);
        }
    }
}
