/*
 * Drives an avatar change: showPickDialog offers camera or album, each source passes its image to
 * the clip task, and the clipped file goes to upload, which sends the bytes and, when login is
 * required, writes the new URL to the current user's profile. The three tasks are wired to each
 * other once in the constructor, and activity, avatarPath and callback are shared state read by
 * later steps. showPickDialog must run first, since it sets activity and upload does nothing
 * without it. Every upload attempt ends in release, which clears activity, so the next round
 * starts from showPickDialog again.
 */
package app.client.android.module.base.user.avatar;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import app.permission.callback.PermissionsResultListener;
import app.core.util.CollectionUtils;
import app.core.util.PermissionUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.select.flow.ActivityResultHandler;
import app.select.flow.SelectImageHandler;
import app.select.model.SelectedImages;
import app.user.helper.ProfileDialogs;
import avatar.picker.AvatarImagePicker;
import user.api.AvatarUploadApi;
import user.api.UserProfileApi;
import app.debug.tools.DimenUtils;
import app.debug.tools.ProgressDialogHelper;
import app.debug.tools.SaturnLog;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.permission.model.PermissionsResult;
import cn.callalin.android.core.api.ImageUploadResult;

import java.io.File;

public class AvatarUploadHelper {

    public Activity activity;
    public UserProfileApi uploader;
    /**
     * When false, upload skips the account lookup and profile update and only hands the uploaded
     * image result to callback.
     */
    public boolean requireLogin = true;// 决定用户是否可以不登陆上传

    public SelectImageHandler albumTask;// 选取照片
    public CameraCaptureTask captureTask;// 摄像头
    public ClipPhotoTask clipTask;// 剪切头像
    public Callback callback; // 头像上传回调

    /**
     * Holds a label text, not a file path: showPickDialog sets it per source, and it is passed to
     * ClipPhotoTask.startClip as the left text extra.
     */
    public String avatarPath;

    public AvatarUploadHelper() {
        clipTask = new ClipPhotoTask();
        // A clip result goes straight to upload; a cancelled clip yields a null file, so upload
        // shows and dismisses its progress dialog and releases the helper without calling
        // callback.
        clipTask.setCallback(new ActivityResultHandler.Callback<ClippedImage>() {
            @Override
            public void onResult(ClippedImage result) {
                upload(result.getFile());
            }
        });

        captureTask = new CameraCaptureTask();
        captureTask.setCallback(new ActivityResultHandler.Callback<CapturedImage>() {
            @Override
            public void onResult(CapturedImage result) {
                // The camera task returns its prepared file only on RESULT_OK, so a cancelled or
                // unwritten shot is reported through handleError, which shows no toast here
                // because the toast text is null.
                if (result.getFile() != null &&
                        result.getFile().isFile() &&
                        result.getFile().exists()) {      // 拍照
                    clipTask.startClip(result.getFile(), avatarPath);
                } else {
                    handleError(null, new RuntimeException("取消操作"));
                }
            }
        });

        albumTask = new SelectImageHandler();
        albumTask.setCallback(new ActivityResultHandler.Callback<SelectedImages>() {
            @Override
            public void onResult(SelectedImages result) {
                // Only the first selected path is clipped; an empty selection ends the flow with
                // no callback.
                if (CollectionUtils.isNotEmpty(result.getPaths())) {
                    clipTask.startClip(new File(result.getPaths().get(0)), avatarPath);
                }
            }
        });

    }

    /**
     * Releases all three tasks and drops the activity reference; upload calls this in its finally
     * block, so it runs after every upload attempt.
     */
    public void release() {
        albumTask.release();
        captureTask.release();
        clipTask.release();
        activity = null;
    }

    /**
     * 申请拍照和存储权限后拍照
     */
    public final void requestCameraPermission() {
        // Capture starts only when both camera and storage permissions are granted; a partial
        // grant shows a toast and does not call callback.
        PermissionUtils.requestPermissions(activity, new PermissionsResultListener() {
            @Override
            public void permissionsResult(PermissionsResult permissionsResult) {
                if (permissionsResult.getGrantedAll()) {
                    captureTask.startCapture();
                } else {
                    ToastUtils.show("拍照需要拍照和存储权限");
                }
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    public final void upload(final File capturedFile) {
        // Checked before the dialog is shown, because the progress dialog needs a live activity.
        if (activity == null || DimenUtils.isActivityFinished(activity)) {
            return;
        }
        final ProgressDialog progressDialog = ProgressDialogHelper.showProgress(activity, "正在上传...");
        // The upload work runs inside the Runnable given to CallalinConfig.execute; success
        // callbacks are posted through ToastUtils.runOnUi.
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null or missing file returns early, but the finally block still dismisses
                    // the dialog and releases the helper.
                    if (capturedFile == null) {
                        return;
                    }
                    if (!capturedFile.exists()) {
                        ToastUtils.show("找不到要上传的头像");
                        return;
                    }
                    // The file is read into bytes by AvatarImagePicker.readImageBytes and sent
                    // with a new AvatarUploadApi on each call; the URL in the returned result is
                    // what gets stored on the profile.
                    final ImageUploadResult avatarUrl = new AvatarUploadApi().uploadAvatar(AvatarImagePicker.readImageBytes(capturedFile));
                    if (!requireLogin) {
                        ToastUtils.runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(avatarUrl);
                                }
                            }
                        });
                        return;
                    }
                    // With login required but no signed-in user, the image is already uploaded,
                    // yet nothing is saved and no callback fires.
                    final AuthUser user = AccountManager.getInstance().getUser();
                    if (user == null) {
                        return;
                    }
                    // The new URL is set on the AuthUser first so that toUpdateUserInfo builds the
                    // update request from the changed user.
                    user.setAvatar(avatarUrl.getUrl());
                    getUploader().updateAvatar(DimenUtils.toUpdateUserInfo(user));
                    ToastUtils.runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show("上传成功");
                            if (callback != null) {
                                callback.onSuccess(avatarUrl);
                            }
                        }
                    });
                } catch (HttpException e) {
                    handleError("网络超时", e);
                } catch (ApiException e) {
                    handleError(e.getMessage(), e);
                } catch (Exception e) {
                    handleError("上传失败", e);
                } finally {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    release();
                }
            }
        });
    }

    /**
     * Creates the UserProfileApi lazily on first use, so a caller can set uploader beforehand to
     * supply its own.
     */
    @NonNull
    public final UserProfileApi getUploader() {
        if (this.uploader == null) {
            this.uploader = new UserProfileApi();
        }
        return this.uploader;
    }

    /**
     * Calls onError before the toast, shows the toast only for non-empty text, and logs the
     * exception in every case, even when toast is null.
     */
    public final void handleError(String toast, Exception exception) {
        if (callback != null) {
            callback.onError(exception);
        }
        if (StringUtils.isNotEmpty(toast)) {
            ToastUtils.show(toast);
        }
        SaturnLog.logException(exception);
    }

    public void showPickDialog(Activity act) {

        if (act == null || DimenUtils.isActivityFinished(act)) {
            return;
        }

        // activity is stored before the login check, so it is set even when the dialog is not
        // shown.
        activity = act;

        // With requireLogin true and no signed-in user, the method returns without any dialog,
        // toast or callback.
        if (AccountManager.getInstance().getUser() == null && requireLogin) {
            return;
        }
        AlertDialog.Builder builder = ProfileDialogs.createBuilder(activity);
        // The dialog is not cancelable, so it closes only through one of its two items.
        builder.setCancelable(false);
        builder.setItems(
                new String[]{"拍照上传", "本地上传"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is the camera and any other index is the album; each sets its own
                        // avatarPath label before starting.
                        if (which == 0) {
                            // 拍照上传
                            avatarPath = "重拍";
                            requestCameraPermission();
                        } else {
                            // 本地上传
                            avatarPath = "取消";
                            albumTask.launch(1, null);
                        }
                    }
                }
        );
        builder.create().show();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * onSuccess gets the upload result; onError also receives the camera-cancel error and every
     * upload exception.
     */
    public interface Callback {
        void onSuccess(ImageUploadResult imageUploadResult);

        void onError(Throwable cause);
    }
}
