package app.account.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import account.verify.model.AuthPair;

/**
 * Shows the real name and ID number about to be submitted for real-name authentication; confirming them
 * tells the {@link VerifyCallback}, which submits.
 */
public class VerifyDialog extends DialogFragment {
    public AuthPair authPair;
    public VerifyCallback verifyCallback;

    public interface VerifyCallback {
        void onVerified();
    }

    public static VerifyDialog show(FragmentManager manager, AuthPair authPair, VerifyCallback callback) {
        VerifyDialog dialog = new VerifyDialog();
        dialog.authPair = authPair;
        dialog.verifyCallback = callback;
        dialog.show(manager, "VerifyDialog");
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The activity puts the name in the pair's session id and the ID number in its token.
        String message = authPair == null ? ""
                : "姓名：" + authPair.getSessionId() + "\n证件号码：" + authPair.getToken();
        return new AlertDialog.Builder(requireActivity())
                .setTitle("请确认实名信息")
                .setMessage(message)
                .setNegativeButton("修改", null)
                .setPositiveButton("确认提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (verifyCallback != null) {
                            verifyCallback.onVerified();
                        }
                    }
                })
                .create();
    }
}
