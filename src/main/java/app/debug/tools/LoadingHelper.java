/*
 * Runs a blocking task on a background executor while the activity shows a loading dialog. It then
 * reports the outcome as a tip in that dialog and through an optional callback, both on the UI
 * thread. The dialog is shown at the start only when a loading message is given. It is created on
 * first need and reused by later loads of the same helper.
 */
package app.debug.tools;

import android.app.Activity;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.ui.LoadingDialog;

/**
 * 描述：加载辅助类
 *
 */
public class LoadingHelper {

    public interface LoadingTask {

        /**
         * Runs on a background thread, and throwing marks the load as failed.
         */
        void doLoading() throws Exception;
    }

    public interface LoadingCallback {
        void onLoadingSuccess();

        void onLoadingFailure();
    }

    private final Activity activity;
    private LoadingDialog dialog;

    public LoadingHelper(Activity activity) {
        this.activity = activity;
    }

    public LoadingDialog getDialog() {
        if (dialog == null) {
            dialog = new LoadingDialog(activity);
        }
        return dialog;
    }

    /**
     * Returns the dialog field. That field is still null when loadingMsg is empty and no earlier
     * load created a dialog, because the tip that would create it is posted to the UI thread
     * later.
     */
    public LoadingDialog loadWithDialog(LoadingTask task, String loadingMsg,
                                        String successMsg, String failMsg) {
        load(task, loadingMsg, successMsg, failMsg, null);
        return dialog;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void load(final LoadingTask task, String loadingMsg,
                     final String successMsg, final String failMsg, final LoadingCallback callback) {
        final LoadingDialog loadingDialog;
        if (StringUtils.isNotEmpty(loadingMsg)) {
            loadingDialog = getDialog();
            loadingDialog.showLoading(loadingMsg);
        } else {
            loadingDialog = null;
        }
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.doLoading();
                    // With a success message the dialog shows a success tip instead of being
                    // dismissed. showTips creates the dialog if no loading message created it
                    // earlier.
                    if (StringUtils.isNotEmpty(successMsg)) {
                        showTips(successMsg, R.drawable.saturn__widget_tips_dialog_success_icon);
                    } else {
                        ToastUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Skips the dismiss once the activity has been destroyed.
                                if (loadingDialog != null && !activity.isDestroyed()) {
                                    loadingDialog.dismiss();
                                }
                            }
                        });
                    }
                    if (callback != null) {
                        ToastUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onLoadingSuccess();
                            }
                        });
                    }
                } catch (Exception e) {
                    SaturnLog.logException(e);
                    // The failure text is chosen in order: the caller's failMsg, then the message
                    // ErrorMessages derives from the exception, then a fixed network fallback.
                    String realFailMsg = failMsg;
                    if (StringUtils.isEmpty(failMsg)) {
                        realFailMsg = ErrorMessages.getMessage(e);
                    }
                    if (StringUtils.isEmpty(realFailMsg)) {
                        realFailMsg = "网络不给力";
                    }
                    showTips(realFailMsg, R.drawable.saturn__widget_tips_dialog_fail_icon);
                    if (callback != null) {
                        ToastUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onLoadingFailure();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Posts to the UI thread, where the dialog is touched and may first be created.
     */
    private void showTips(final String msg, final int imageRes) {
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getDialog().showTips(msg, imageRes);
            }
        });
    }
}
