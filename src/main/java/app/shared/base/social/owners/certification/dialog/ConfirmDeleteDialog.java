package app.shared.base.social.owners.certification.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks why a car certification is to be deleted; the reason typed goes to the listener.
 */
public class ConfirmDeleteDialog extends DialogFragment {

    public interface OnDeleteConfirmListener {
        void onResult(String deleteReason);
    }

    public OnDeleteConfirmListener listener;

    public void setListener(OnDeleteConfirmListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText reasonView = new EditText(requireContext());
        reasonView.setHint("删除理由");
        return new AlertDialog.Builder(requireContext())
                .setTitle("删除车辆认证")
                .setView(reasonView)
                .setPositiveButton("删除", (dialog, which) -> {
                    if (listener != null) {
                        listener.onResult(reasonView.getText().toString());
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
