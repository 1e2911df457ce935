package app.debug.tools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * The waiting and confirming dialogs of the community screens.
 */
public final class ProgressDialogHelper {

    private ProgressDialogHelper() {
    }

    /**
     * Shows a progress dialog with the message that the back key can't close; the caller dismisses
     * it when the work is done.
     */
    public static ProgressDialog showProgress(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static ProgressDialog showProgressDialog(Activity activity, String message) {
        return showProgress(activity, message);
    }

    /**
     * Asks to confirm: the positive button says 确定, the negative one 取消.
     */
    public static AlertDialog showConfirmDialog(Activity activity, String title, String message,
                                                DialogInterface.OnClickListener confirmListener,
                                                DialogInterface.OnClickListener cancelListener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", confirmListener)
                .setNegativeButton("取消", cancelListener)
                .show();
    }

    /**
     * Shows the dialog fragment under the tag, allowing state loss so it can't fail after the
     * host's state was saved.
     */
    public static void show(FragmentManager fragmentManager, DialogFragment dialog, String tag) {
        if (fragmentManager == null || dialog == null) {
            return;
        }
        fragmentManager.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }
}
