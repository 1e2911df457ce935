package app.mobile.android.saturn.owners.loading;

import android.app.Activity;

import app.core.util.ToastUtils;
import app.debug.tools.SaturnLog;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.ui.LoadingDialog;

/**
 * Runs one piece of work off the main thread behind a loading dialog with the given message. The
 * dialog closes when the work ends; a failure is handed to onException on the main thread.
 */
public class LoadingTask {

    public interface LoadingCallback {
        /**
         * Runs on a background thread; throwing marks the work as failed.
         */
        void doLoading() throws Exception;

        void onException(Exception e);
    }

    public final Activity activity;

    public LoadingTask(Activity activity) {
        this.activity = activity;
    }

    public void start(final LoadingCallback callback, String loadingMessage) {
        final LoadingDialog dialog;
        if (activity != null && !activity.isFinishing()) {
            dialog = new LoadingDialog(activity);
            dialog.showLoading(loadingMessage);
        } else {
            dialog = null;
        }
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                Exception failure = null;
                try {
                    callback.doLoading();
                } catch (Exception e) {
                    SaturnLog.logException(e);
                    failure = e;
                }
                final Exception error = failure;
                ToastUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (error != null) {
                            callback.onException(error);
                        }
                    }
                });
            }
        });
    }

    public void execute(LoadingCallback callback, String loadingMessage) {
        start(callback, loadingMessage);
    }
}
