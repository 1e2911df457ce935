/*
 * Asks the signed-in user for an SMS code and reports the check to a ResultDispatcher registered
 * under ErrorAction.VERIFY_SMS's url. afterViews fills in the message and phone number and calls
 * requestSmsCode, which fetches an smsId and the seconds to wait, then runs SmsCountDownTimer to
 * keep the resend button disabled until it may be used again. The ok button passes non-empty input
 * to verifySmsCode, which submits it with smsId; success notifies true and sets verified, while a
 * server error shows its message. onDestroy reports false unless verified is set, and it stops any
 * running timer.
 */
package cn.callalin.android.core.api.verify;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.core.httpclient.callback.ApiCallback;
import app.core.httpclient.api.ApiExecutor;
import app.api.verify.ResultDispatcher;
import app.api.verify.SmsVerifyApi;
import webview.router.UrlRouter;
import webview.router.UrlRouterHolder;
import app.core.util.StringUtils;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.core.annotation.AfterViews;
import cn.callalin.android.core.annotation.Click;
import cn.callalin.android.core.annotation.ContentView;
import cn.callalin.android.core.annotation.ViewById;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.framework.core.R;

/**
 * 提供短信验证码检验功能。
 */
@ContentView(resName = "core__api_verify_activity_sms")
public class SMSVerifyActivity extends CallalinActivity {
    /**
     * One API object serves both fetching the SMS check info and submitting the code.
     */
    public SmsVerifyApi smsApi = new SmsVerifyApi();
    /**
     * Id from the last successful fetch; a resend replaces it, and verifySmsCode pairs the typed
     * code with it.
     */
    public String smsId;
    public ProgressDialog progressDialog;
    /**
     * Set only after a successful submit has notified the dispatcher, so onDestroy does not also
     * report a failure.
     */
    private boolean verified;

    @ViewById(resName = "message")
    public TextView messageView;

    @ViewById(resName = "phone")
    public TextView phoneView;

    @ViewById(resName = "code_input")
    public EditText codeInputView;

    @ViewById(resName = "verify_error")
    public TextView verifyErrorView;

    @ViewById(resName = "cancel")
    public View cancelView;

    @ViewById(resName = "ok")
    public View okView;

    @ViewById(resName = "send_sms")
    public TextView sendSmsView;

    /**
     * Kept so that a new request or onDestroy can cancel the running countdown before another
     * starts.
     */
    public CountDownTimer countDownTimer;

    @Override
    public String getStatName() {
        return "短信验证";
    }

    @AfterViews
    public void afterViews() {
        Intent intent = getIntent();
        if (intent == null) {
            // With no intent nothing is set up and no code is requested.
            return;
        }

        // Without a signed-in user there is no phone number to show, so the activity closes and
        // onDestroy reports a failure.
        if (AccountManager.getInstance().getUser() == null) {
            finish();
            return;
        }

        String message = intent.getStringExtra("message");
        progressDialog = new ProgressDialog(this);

        messageView.setText(message);
        phoneView.setText(String.format("注册手机号：%s", AccountManager.getInstance().getUser().getPhone()));

        requestSmsCode();
    }

    @Click(resName = {"ok", "cancel", "send_sms"})
    public void onClicked(View clickedView) {
        int id = clickedView.getId();
        // The clicked id is compared with the framework R ids that match the resource names listed
        // in @Click.
        if (id == cn.callalin.android.framework.core.R.id.ok) {
            String code = codeInputView.getText().toString();
            // Empty input is ignored silently: no request is made and no error text appears.
            if (StringUtils.isEmpty(code)) {
                return;
            }

            verifySmsCode(code);
        } else if (id == cn.callalin.android.framework.core.R.id.cancel) {
            // Cancel only finishes; the failure report comes from onDestroy.
            finish();
        } else if (id == cn.callalin.android.framework.core.R.id.send_sms) {
            // A resend takes the same path as the first request, so it clears the input and
            // restarts the countdown.
            requestSmsCode();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Failure is reported on destroy, whether through cancel or back, unless the code was verified.
        ResultDispatcher verifyHandler = getVerifyHandler();
        if (verifyHandler != null && !verified) {
            verifyHandler.notifyResult(false, null);
        }

        // Stops further ticks from updating sendSmsView once the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public final ResultDispatcher getVerifyHandler() {
        // Yields null when nothing is registered under the url or the handler is not a
        // ResultDispatcher; callers then skip notification.
        UrlRouter.UriHandler uriHandler = UrlRouterHolder.getHandler(ErrorAction.VERIFY_SMS.url);
        if (uriHandler instanceof ResultDispatcher) {
            return (ResultDispatcher) uriHandler;
        }
        return null;
    }

    public final void verifySmsCode(final String smsCode) {
        ApiExecutor.execute(new ApiCallback<Void>() {
            @Override
            public void onApiSuccess(Void data) {
                ResultDispatcher verifyHandler = getVerifyHandler();
                if (verifyHandler != null) {
                    verifyHandler.notifyResult(true, null);
                }
                // The dispatcher is notified before the flag is set and before finish(), so
                // onDestroy sees the flag and stays silent.
                verified = true;
                finish();
            }

            @Override
            public void onApiFailure(Exception exception) {
                // Only ApiException carries a server message to show; other failures leave the
                // error view hidden, as onApiStarted left it.
                if (exception instanceof ApiException) {
                    verifyErrorView.setText(((ApiException) exception)
                            .getApiResponse()
                            .getMessage());
                    verifyErrorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onApiFinished() {
                // The progress dialog shown in onApiStarted is closed here rather than in the
                // success or failure branch.
                progressDialog.dismiss();
            }

            @Override
            public void onApiStarted() {
                // Hides the previous error before a new attempt.
                verifyErrorView.setVisibility(View.GONE);
                progressDialog.setTitle("正在验证");
                progressDialog.show();
            }

            @Override
            public Void request() throws Exception {
                smsApi.submitSmsCode(smsId, smsCode);
                return null;
            }
        });
    }

    public final void requestSmsCode() {
        ApiExecutor.execute(new ApiCallback<SmsCheckInfo>() {
            @Override
            public void onApiStarted() {
                // The old timer is cancelled so that two countdowns never write to the resend
                // button at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                codeInputView.setText("");
                verifyErrorView.setVisibility(View.GONE);
                // Resend stays disabled from the start of the request; the countdown's onFinish or
                // the failure branch enables it again.
                sendSmsView.setEnabled(false);
            }

            @Override
            public void onApiSuccess(SmsCheckInfo data) {
                SMSVerifyActivity.this.smsId = data.getSmsId();
                // Seconds become milliseconds: 45 rest seconds gives 45000; zero or less falls
                // back to 60 seconds in the timer constructor.
                countDownTimer = new SmsCountDownTimer(data.getRestSeconds() * 1000);
                countDownTimer.start();
            }

            @Override
            public void onApiFailure(Exception exception) {
                // Every failure re-enables resend, but only an ApiException shows the error text.
                if (exception instanceof ApiException) {
                    verifyErrorView.setText("获取验证码失败,请重试");
                    verifyErrorView.setVisibility(View.VISIBLE);
                }
                if (sendSmsView != null) {
                    sendSmsView.setText("再次发送");
                    sendSmsView.setEnabled(true);
                }
            }

            @Override
            public void onApiFinished() {
            }

            @Override
            public SmsCheckInfo request() throws Exception {
                return smsApi.fetchSmsCheckInfo();
            }
        });
    }

    /**
     * 开始
     */
    public static void start(Context context, String message) {
        Intent intent = new Intent(context, SMSVerifyActivity.class);
        intent.putExtra("message", message);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public class SmsCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture The number of millis in the future from the call
         *                       to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                       is called; 60 seconds when not positive.
         */
        public SmsCountDownTimer(int millisInFuture) {
            // Ticks arrive every 1000 ms; a duration of 0 or less becomes 60000 ms.
            super(millisInFuture > 0 ? millisInFuture : 60 * 1000, 1000);
        }

        @Override
        public void onFinish() {
            if (sendSmsView != null) {
                sendSmsView.setText("再次发送");
                sendSmsView.setEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (sendSmsView != null) {
                // Shows whole seconds left, truncated: 45999 ms shows "45s".
                sendSmsView.setText(String.format("%ds", millisUntilFinished / 1000));
                sendSmsView.setEnabled(false);
            }
        }
    }
}
