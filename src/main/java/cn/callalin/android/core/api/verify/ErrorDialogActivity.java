/*
 * Shows a dialog-styled activity built from an ErrorDialogParams passed in the intent extra
 * "params". start launches it. afterViews reads the params and binds the title, the message and
 * two buttons, hiding each one whose text is empty. Each button opens its action through the
 * router, if one is set, then closes the activity. When countDown and countDownAction are set, an
 * inner timer ticks each second and rewrites the message if it contains %d. When the timer
 * finishes it opens the action and closes; onDestroy cancels the timer.
 */
package cn.callalin.android.core.api.verify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import webview.router.UrlRouterHolder;
import app.core.util.StringUtils;

import cn.callalin.android.core.annotation.AfterViews;
import cn.callalin.android.core.annotation.ContentView;
import cn.callalin.android.core.annotation.ViewById;
import cn.callalin.android.core.config.CallalinActivity;

@ContentView(resName = "core__api_verify_activity_error_dialog")
public class ErrorDialogActivity extends CallalinActivity {

    @ViewById(resName = "title")
    public TextView titleView;
    @ViewById(resName = "message")
    public TextView messageView;
    @ViewById(resName = "ok")
    public TextView okView;
    @ViewById(resName = "cancel")
    public TextView cancelView;
    @ViewById(resName = "divider")
    public View dividerView;

    public ErrorCountDownTimer countDownTimer;

    public static void start(Context context, ErrorDialogParams params) {
        Intent intent = new Intent(context, ErrorDialogActivity.class);
        intent.putExtra("params", params);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // Android rejects the call.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getStatName() {
        return "通用错误弹框";
    }

    @AfterViews
    public void afterViews() {
        // A missing intent or missing params closes the activity at once instead of showing an
        // empty dialog.
        Intent intent = getIntent();
        if (intent != null) {
            ErrorDialogParams params = (ErrorDialogParams) intent.getSerializableExtra("params");
            if (params != null) {
                bindParams(params);
                return;
            }
        }
        finish();
    }

    public final void bindParams(final ErrorDialogParams params) {
        titleView.setVisibility(StringUtils.isEmpty(params.title) ? View.GONE : View.VISIBLE);
        titleView.setText(params.title);

        messageView.setVisibility(StringUtils.isEmpty(params.message) ? View.GONE : View.VISIBLE);
        messageView.setText(params.message);

        okView.setVisibility(StringUtils.isEmpty(params.okButton) ? View.GONE : View.VISIBLE);
        okView.setText(params.okButton);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty action the button only closes the dialog.
                if (!StringUtils.isEmpty(params.okAction)) {
                    UrlRouterHolder.open(params.okAction);
                }
                finish();
            }
        });

        cancelView.setVisibility(StringUtils.isEmpty(params.cancelButton) ? View.GONE : View.VISIBLE);
        cancelView.setText(params.cancelButton);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(params.cancelAction)) {
                    UrlRouterHolder.open(params.cancelAction);
                }
                finish();
            }
        });

        // The divider stays visible only when both buttons have text.
        if (StringUtils.isEmpty(params.okButton) || StringUtils.isEmpty(params.cancelButton)) {
            dividerView.setVisibility(View.GONE);
        }

        // countDown is the timer length in milliseconds; zero, a negative value or an empty action
        // means no timer.
        if (params.countDown > 0 && !StringUtils.isEmpty(params.countDownAction)) {
            countDownTimer = new ErrorCountDownTimer(params.countDown, params.message, params.countDownAction);
            countDownTimer.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from opening the action and calling finish after the activity
        // is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }

    public static TextView getMessageView(ErrorDialogActivity activity) {
        return activity.messageView;
    }

    public class ErrorCountDownTimer extends CountDownTimer {
        public boolean hasPlaceholder = false;
        public String messageTemplate;
        public String action;

        public ErrorCountDownTimer(long millisInFuture, String message, String action) {
            super(millisInFuture, 1000);
            this.messageTemplate = message;
            this.action = action;
            // Without %d the ticks leave the message unchanged, and only onFinish acts.
            hasPlaceholder = !StringUtils.isEmpty(message) && message.contains("%d");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (hasPlaceholder) {
                // Seconds are truncated: 4999 ms left shows 4, so a 5000 ms timer shows at most 5
                // and usually starts at 4.
                getMessageView(ErrorDialogActivity.this).setText(String.format(messageTemplate, (int) (millisUntilFinished / 1000)));
            }
        }

        @Override
        public void onFinish() {
            UrlRouterHolder.open(action);
            finish();
        }
    }
}
