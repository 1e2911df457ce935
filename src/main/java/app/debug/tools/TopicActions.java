package app.debug.tools;

import android.app.Activity;
import android.app.ProgressDialog;

import app.core.util.ToastUtils;
import app.saturn.api.TopicApiClient;

import cn.callalin.android.core.config.CallalinConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Topic actions run from the community's menus and dialogs.
 */
public final class TopicActions {

    private TopicActions() {
    }

    /**
     * Takes the topic out of the user's favourites off the main thread, showing loadingMessage
     * over the activity meanwhile, then successMessage or failMessage as a toast.
     */
    public static void cancelFavor(final long topicId, Activity activity, String loadingMessage,
                                   final String successMessage, final String failMessage) {
        final ProgressDialog dialog = ProgressDialogHelper.showProgress(activity, loadingMessage);
        CallalinConfig.a(new Runnable() {
            @Override
            public void run() {
                boolean success;
                try {
                    new TopicApiClient().cancelFavor(topicId);
                    success = true;
                } catch (Exception e) {
                    SaturnLog.logException(e);
                    success = false;
                }
                final boolean done = success;
                ToastUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastUtils.showToast(done ? successMessage : failMessage);
                    }
                });
            }
        });
    }

    /** Copies the stream to the end, closing either side afterwards when asked to. */
    public static long copyStream(InputStream in, OutputStream out, boolean closeIn, boolean closeOut) throws IOException {
        try {
            return DisplayUtils.copy(in, out);
        } finally {
            if (closeIn) {
                DisplayUtils.closeQuietly(in);
            }
            if (closeOut) {
                DisplayUtils.closeQuietly(out);
            }
        }
    }
}
