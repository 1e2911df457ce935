/*
 * Blocking progress dialog built from a layout holding a message TextView and a ProgressBar.
 * setMessage(String, boolean) updates both views and shows the dialog if it is hidden, and every
 * one-argument method ends there with true.
 */
package app.html;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.core.util.StringUtils;

import cn.selnotia.app.android.R;

public class LoadingDialog2 extends Dialog {

    public ProgressBar progressBar;
    public TextView messageView;

    public LoadingDialog2(Context context) {
        this(context, R.style.Selnotia_LoadingDialog);
    }

    public LoadingDialog2(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.selnotia__loading_dialog);
        messageView = (TextView) findViewById(R.id.tv);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Neither the back key nor touches outside dismiss it, so it stays up until it is
        // dismissed in code.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message, boolean canClose) {
        // A message that StringUtils reports as empty collapses the text view instead of leaving
        // blank space.
        messageView.setVisibility(StringUtils.isNotEmpty(message) ? View.VISIBLE : View.GONE);
        messageView.setText(message);
        progressBar.setVisibility(canClose ? View.VISIBLE : View.GONE);
        // Showing only when hidden lets repeated updates change the text without calling show
        // again.
        if (!isShowing()) {
            show();
        }
    }

    public void showMessage(String message) {
        setMessage(message, true);
    }

    public void setMessage(String message) {
        setMessage(message, true);
    }

    public void show(String message) {
        showMessage(message);
    }

    public void showLoading(String message) {
        showMessage(message);
    }
}
