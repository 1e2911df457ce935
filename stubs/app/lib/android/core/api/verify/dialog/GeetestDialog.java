// Stand-in for the Geetest captcha SDK's dialog (a verification service that can't be had here):
// the captcha page never loads, so showing the dialog reports onLoadFailed and closes it.
package app.lib.android.core.api.verify.dialog;

import android.app.Dialog;
import android.content.Context;

public class GeetestDialog extends Dialog {

    public interface GeetestDialogListener {
        void onLoaded(Boolean success);

        void onResult(boolean success, String result);

        void onLoadFailed();

        void onClose();
    }

    private GeetestDialogListener listener;

    public GeetestDialog(Context context, String title, String gt, String challenge, boolean success) {
        super(context);
        setTitle(title);
    }

    public void setListener(GeetestDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        if (listener != null) {
            listener.onLoadFailed();
        }
    }
}
