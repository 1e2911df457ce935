package lib.mobile.app.core.webview.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * The alert and confirm dialogs a web page opens through its bridge, and the waiting dialogs of
 * pages and lists.
 */
public final class DialogUtils {

    /**
     * Told which button of a confirm dialog was pressed; a dismissal counts as cancel.
     */
    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Told when a waiting dialog is cancelled (back pressed) and when it goes away.
     */
    public interface ProgressDialogListener {
        void onCancel();

        void onDismiss();
    }

    private DialogUtils() {
    }

    /**
     * A waiting dialog with the message, already shown.
     */
    public static Dialog createDialog(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.show();
        return dialog;
    }

    /**
     * A waiting dialog, not yet shown, that tells the listener of its cancel and dismiss.
     */
    public static ProgressDialog createProgressDialog(Activity activity, final ProgressDialogListener listener) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("加载中…");
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        return dialog;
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
