package cn.callalin.android.saturn.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The community's progress dialog: a spinner with a message while a request runs, then the
 * success or failure message, which closes the dialog after a moment.
 */
public class LoadingDialog extends Dialog {
    private static final long RESULT_SHOW_MILLIS = 1500;

    private final LinearLayout panel;
    private final ProgressBar progressBar;
    private final TextView messageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(padding / 2f);
        panel.setBackground(background);
        progressBar = new ProgressBar(context);
        panel.addView(progressBar);
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        panel.addView(messageView);
        setContentView(panel);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void showLoading(String message) {
        handler.removeCallbacks(dismissTask);
        messageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        progressBar.setVisibility(View.VISIBLE);
        setMessage(message);
        if (!isShowing()) {
            show();
        }
    }

    public void showSuccess(String message) {
        showResult(message);
    }

    public void showFailure(String message) {
        showResult(message);
    }

    /**
     * A result message with its icon (success or failure) above it.
     */
    public void showTips(String message, int imageRes) {
        messageView.setCompoundDrawablesWithIntrinsicBounds(0, imageRes, 0, 0);
        showResult(message);
    }

    public void showNetworkError() {
        showResult("网络连接失败，请稍后重试");
    }

    public void showMessage(String message) {
        showResult(message);
    }

    /**
     * Drops the dark panel behind the spinner.
     */
    public void setBackgroundTransparent() {
        panel.setBackground(new ColorDrawable(Color.TRANSPARENT));
    }

    private void showResult(String message) {
        progressBar.setVisibility(View.GONE);
        setMessage(message);
        if (!isShowing()) {
            show();
        }
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, RESULT_SHOW_MILLIS);
    }

    private void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
