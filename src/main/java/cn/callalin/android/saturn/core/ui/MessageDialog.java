package cn.callalin.android.saturn.core.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * A notice with an optional title, a message and one button that closes it.
 */
public class MessageDialog extends AlertDialog {

    public MessageDialog(Context context, String title, String message, String buttonText) {
        super(context);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        setMessage(message);
        setCancelable(true);
        setButton(BUTTON_POSITIVE, TextUtils.isEmpty(buttonText) ? "确定" : buttonText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }
}
