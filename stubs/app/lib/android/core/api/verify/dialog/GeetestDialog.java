// Stand-in for the Geetest captcha dialog, a web captcha loaded from the Geetest service, which is not
// rebuilt: the service is not there, so the dialog never loads and tells its listener so (onLoadFailed).
package app.lib.android.core.api.verify.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GeetestDialog extends Dialog {

    /** Told when the captcha has loaded or failed to, of the solved result, and of closing. */
    public interface GeetestDialogListener {
        void onLoaded(Boolean success);

        void onResult(boolean success, String result);

        void onLoadFailed();

        void onClose();
    }

    public GeetestDialog(Context context, String title, String gt, String challenge, boolean success) {
        super(context);
        setTitle(title);
    }

    /** Takes the listener and, the captcha service being absent, reports the load as failed. */
    public void setListener(final GeetestDialogListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLoadFailed();
            }
        });
    }
}
