/*
 * Shows a dialog without a title whose single button closes it, and passes each dismissal to an
 * optional callback. The owner sets the listener through setOnDismissListener. onDismiss forwards
 * to that listener after the framework's own dismissal handling, whether the button or something
 * else closed the dialog.
 */
package app.feedback.confirmdialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.callalin.android.feedback.lib.R;

/**
 * 反馈提交完毕提示
 */
public class ConfirmDialogFragment extends DialogFragment {

    public OnDismissListener listener;

    public void setOnDismissListener(OnDismissListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Must run before the dialog's content view is set, because Android rejects window feature
        // requests made after that.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.feedback_confirm_dialog_layout, container, false);
        ((TextView) view.findViewById(R.id.feedback_post_ok_btn)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }
        );
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A listener is optional; with none set, the dialog closes without notifying anyone.
        if (listener != null) {
            listener.onDismiss();
        }
    }


    /**
     * 关闭当前窗口监听
     */
    public interface OnDismissListener {

        /**
         * 关闭
         */
        void onDismiss();
    }

}
