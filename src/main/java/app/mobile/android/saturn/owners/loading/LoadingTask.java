package app.mobile.android.saturn.owners.loading;

import android.app.Activity;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.ui.LoadingDialog;

/**
 * Runs a callback's work off the main thread while a loading dialog covers the activity; the
 * dialog closes when the work ends, and a failure is handed to the callback on the main thread.
 */
public class LoadingTask {

    public interface LoadingCallback {
        /** Runs on a background thread. */
        void doLoading() throws Exception;

        /** Runs on the main thread when doLoading threw. */
        void onException(Exception e);
    }

    private final Activity activity;

    public LoadingTask(Activity activity) {
        this.activity = activity;
    }

    /** The same as execute without a message. */
    public void start(LoadingCallback callback) {
        execute(callback, null);
    }

    /** The same as execute. */
    public void start(LoadingCallback callback, String loadingMessage) {
        execute(callback, loadingMessage);
    }

    /** Shows the loading dialog, with loadingMessage when there is one, while the work runs. */
    public void execute(final LoadingCallback callback, String loadingMessage) {
        final LoadingDialog dialog;
        if (activity != null && !activity.isFinishing()) {
            dialog = new LoadingDialog(activity);
            dialog.showLoading(StringUtils.isNotEmpty(loadingMessage) ? loadingMessage : "");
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
                    failure = e;
                }
                final Exception error = failure;
                ToastUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null && activity.isDestroyed()) {
                            return;
                        }
                        if (dialog != null) {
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
}
