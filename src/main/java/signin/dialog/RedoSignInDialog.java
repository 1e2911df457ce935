/*
 * Asks the user to confirm a redo sign-in, with redoCount shown in the message, and hands the
 * confirmation to a listener the caller sets.
 */
package signin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.core.util.StringUtils;
import app.jifen.web.JifenNavigator;

import cn.callalin.android.jifen.lib.R;

public class RedoSignInDialog extends Dialog {
    public DialogInterface.OnClickListener confirmListener;
    /**
     * Formatted into the message string and parsed as HTML when the dialog is created.
     */
    public long redoCount;

    public RedoSignInDialog(Context context, long redoCount) {
        super(context, R.style.core__base_dialog);
        this.redoCount = redoCount;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jifen__dialog_redo_sign_in);

        final View close = findViewById(R.id.close);
        final View ok = findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set after show(). Without one,
                // the tap only closes the dialog and tracks nothing. The ok view's id is passed as
                // the which argument.
                if (confirmListener != null) {
                    JifenNavigator.trackEvent("签到-点击补签-确定");
                    confirmListener.onClick(RedoSignInDialog.this, ok.getId());
                }
                dismiss();
            }
        });

        TextView message = (TextView) findViewById(R.id.message);
        message.setText(Html.fromHtml(StringUtils.getString(R.string.jifen__redo_sign_in_message, redoCount)));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setConfirmListener(DialogInterface.OnClickListener listener) {
        confirmListener = listener;
    }
}
