package lib.mobile.app.core.webview.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The alert and confirm dialogs a web page opens through its bridge.
 */
public final class DialogUtils {

    /**
     * Told which button of a confirm dialog was pressed; a dismissal counts as cancel.
     */
    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    private DialogUtils() {
    }

    public static AlertDialog createAlertDialog(Activity activity, String message, String title,
                                                DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", listener)
                .create();
    }

    public static AlertDialog createConfirmDialog(Activity activity, String message, String title,
                                                  String confirmText, String cancelText, boolean cancelable,
                                                  final ConfirmListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        return dialog;
    }
}
