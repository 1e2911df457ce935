/*
 * Adds a voice-code path to the base SMS login presenter: a link under the form requests the code
 * as a voice call. The waitingForCaptcha flag picks which captcha dialog opens after sendSmsCode.
 * requestVoiceCode sets it, so showCaptchaDialog opens CaptchaDialog3, whose submit runs
 * SmsSendCallback. requestSmsCode clears it, so the base dialog opens instead. Countdown ticks
 * show the voice link once fewer than 30 seconds remain. A successful voice request stores the SMS
 * response, records the send time for a 20-second throttle and shows a hint dialog.
 */
package account.login.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.fragment.app.FragmentActivity;

import account.dialog.CaptchaDialog3;
import app.account.thirdlogin.AgreementTextHelper;
import app.account.thirdlogin.AppIdProvider;
import account.verify.SmsLoginApi;
import app.common.android.core.api.request.ApiCallback2;
import app.core.httpclient.api.ApiExecutor;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;

import cn.callalin.android.account.api.data.CheckSmsResponse;
import cn.callalin.android.account.api.data.PopupCaptchaResponse;
import cn.callalin.android.account.data.LoginSmsModel;
import cn.callalin.android.account.ui.LoginSmsCommonView;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.config.CallalinConfig;

/**
 * 类名：LoginSmsCommonPresenter
 * 类作用描述：通用短信登录，支持语音验证码
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LoginSmsCommonPresenter extends LoginSmsPresenter<LoginSmsCommonView, LoginSmsModel> {
    /**
     * Wall-clock millis of the last successful voice request. At 0 the first request always passes
     * the 20-second check, because the current time minus 0 is far above 20000.
     */
    public long lastSendTime = 0;
    public boolean waitingForCaptcha;
    /**
     * The same object passed to bindModel, which super also stores; it is read for the
     * skip-captcha setting.
     */
    public LoginSmsModel loginModel;

    public LoginSmsCommonPresenter(LoginSmsCommonView view) {
        super(view);
    }

    @Override
    public void requestSmsCode() {
        super.requestSmsCode();
        // Clearing the flag sends later showCaptchaDialog calls to the base dialog rather than the
        // voice one.
        waitingForCaptcha = false;
    }

    @Override
    public void resetCountdown() {
        super.resetCountdown();
        // -1 is below 30, so a reset countdown makes the voice link visible.
        updateVoiceButton(-1);
    }


    @Override
    public void bindModel(LoginSmsModel model) {
        super.bindModel(model);
        this.loginModel = model;
        // When the view has no voice link, the setup here and all of updateVoiceButton are
        // skipped, and the base SMS flow is unchanged.
        if (view.getBtnSendSmsCode() != null) {
            view.getBtnSendSmsCode().setText(Html.fromHtml("收不到验证码？试试<font color='#1DACF9'><u>语音验证码</u></font>"));
            view.getBtnSendSmsCode().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestVoiceCode(v);
                    AppIdProvider.onEvent("手机号短信登录页-点击语音验证");
                }
            });
        }

        AgreementTextHelper.INSTANCE.applyAgreementText(view.getProtocolTv());
    }

    public final void requestVoiceCode(View v) {
        // Example: a voice request succeeded at 100000 ms. A tap at 115000 gives 15000 < 20000 and
        // is refused. A tap at 120000 gives exactly 20000 and goes through. lastSendTime moves
        // only on success, so a failed attempt does not start the wait.
        if (System.currentTimeMillis() - lastSendTime < 20000) {
            ToastUtils.showToast("您操作太频繁了，请稍后再试");
            return;
        }

        final String mobile = view.getUsernameInput().getText().toString();
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.showToast("请输入手机号码");
        } else if (mobile.length() != 11) {
            ToastUtils.showToast("请输入合法的手机号码");
        } else {
            // With captcha skipping on, the voice request goes out at once with no captcha id or
            // code. Otherwise a captcha is fetched first, and because the flag is set it opens in
            // CaptchaDialog3.
            if (loginModel.getSkipCaptcha().isSkipCaptcha()) {
                submitCaptcha(null, null, null);
            } else {
                waitingForCaptcha = true;
                sendSmsCode(mobile);
            }
        }
    }

    @Override
    public void onCountdownTick(int second) {
        super.onCountdownTick(second);
        updateVoiceButton(second);
    }

    /**
     * The link shows for any second below 30, including 0 and the -1 from resetCountdown, and
     * hides from 30 up. With a 60-second countdown it appears at tick 29. Because visibility is
     * checked first, the analytics event fires once per hidden-to-visible change, not on every
     * tick.
     */
    public final void updateVoiceButton(int second) {
        if (view.getBtnSendSmsCode() != null) {
            if (second < 30) {
                if (view.getBtnSendSmsCode().getVisibility() != View.VISIBLE) {
                    view.getBtnSendSmsCode().setVisibility(View.VISIBLE);
                    AppIdProvider.onEvent("手机号短信登录页-出现语音验证");
                }
            } else {
                if (view.getBtnSendSmsCode().getVisibility() != View.GONE) {
                    view.getBtnSendSmsCode().setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void showCaptchaDialog(PopupCaptchaResponse captchaResponse) {
        // With the flag set, the voice dialog opens only when the view context is a
        // FragmentActivity; with any other context nothing is shown.
        if (waitingForCaptcha) {
            Context dialogViewContext = view.getContext();
            if (dialogViewContext instanceof FragmentActivity) {

                final CaptchaDialog3 dialog = CaptchaDialog3.showDialog(
                        ((FragmentActivity) dialogViewContext).getSupportFragmentManager(),
                        captchaResponse);
                // If showDialog returns null, no submit listener is attached.
                if (dialog != null) {
                    dialog.setSubmitListener(new CaptchaDialog3.CaptchaSubmitListener() {
                        @Override
                        public void onSubmit(PopupCaptchaResponse captchaResponse, String code) {
                            submitCaptcha(dialog, captchaResponse, code);
                        }
                    });
                }

            }
        } else {
            super.showCaptchaDialog(captchaResponse);
        }
    }

    /**
     * The mobile number is read again at submit time, so edits made after requestVoiceCode are
     * used. The callback is tied to the current activity, not the view context.
     */
    public final void submitCaptcha(@Nullable CaptchaDialog3 dialog,
                               @Nullable PopupCaptchaResponse captchaResponse,
                               @Nullable String code) {
        String mobile = view.getUsernameInput().getText().toString();
        ApiExecutor.execute(new SmsSendCallback(this, dialog, CallalinConfig.getCurrentActivity(), captchaResponse, code, mobile, loginModel.getSkipCaptcha().isSkipCaptcha()));
    }

    /**
     * Static accessors that SmsSendCallback uses to reach the presenter's hint dialog and send
     * time.
     */
    private static void showVoiceHintFromOuter(LoginSmsCommonPresenter p, Activity context) {
        p.showVoiceHint(context);
    }

    private static void setLastSendTime(LoginSmsCommonPresenter p, long time) {
        p.lastSendTime = time;
    }

    /**
     * Sends the voice-code request with the captcha answer, or empty values when it is skipped. It
     * then updates the optional dialog and the presenter with the result.
     */
    public static class SmsSendCallback extends ApiCallback2<Activity, CheckSmsResponse> {
        public SmsLoginApi api;
        public String code;
        public String phone;
        public PopupCaptchaResponse captchaResponse;
        public boolean skipCaptcha;
        @Nullable
        public CaptchaDialog3 dialog;
        public LoginSmsCommonPresenter presenter;


        public SmsSendCallback(LoginSmsCommonPresenter presenter, final CaptchaDialog3 dialog, Activity context, PopupCaptchaResponse captchaResponse, String code, String phone, boolean skipCaptcha) {
            super(context);
            this.api = new SmsLoginApi();
            this.captchaResponse = captchaResponse;
            this.code = code;
            this.phone = phone;
            this.skipCaptcha = skipCaptcha;
            this.dialog = dialog;
            this.presenter = presenter;
        }

        @Override
        public CheckSmsResponse request() throws Exception {
            // A null captcha or empty code becomes an empty string. This is what the skip path,
            // submitCaptcha(null, null, null), sends.
            String captchaId = captchaResponse != null ? captchaResponse.getCaptchaId() : "";
            String captchaCode = StringUtils.isNotEmpty(code) ? code : "";
            return api.checkSmsLoginWithVoice(phone, captchaId, captchaCode, skipCaptcha);
        }

        @Override
        public void onApiStarted() {
            super.onApiStarted();
            if (dialog != null) {
                // Only a dialog-driven submit shows this loading message. The skip path has no
                // dialog and shows none.
                dialog.getLoadingDialog().showMessage("正在请求验证码...");
            }
        }

        @Override
        public void onApiFailure(Exception exception) {
            // With a dialog, error code 20011 shows its message in the dialog, posted to the UI
            // thread. Every other failure, and any failure without a dialog, goes to the base handler.
            boolean handled = false;
            if (dialog != null) {
                dialog.hideLoading();
                if (exception instanceof ApiException) {
                    final ApiException apiException = (ApiException) exception;
                    if (apiException.getErrorCode() == 20011) {
                        handled = true;
                        ToastUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.showError(apiException.getMessage());
                            }
                        });
                    }
                }
            }
            if (!handled) {
                super.onApiFailure(exception);
            }
        }

        @Override
        public void onApiSuccess(CheckSmsResponse response) {
            // This is the only place the throttle time is set, so a request that fails does not
            // block the next one.
            setLastSendTime(presenter, System.currentTimeMillis());
            if (dialog != null) {
                dialog.hideLoading();
                dialog.dismiss();
            }
            // Unlike the base onSmsResponse, this stores the response without starting the
            // countdown. The response still lets loginWithCode use its smsId.
            this.presenter.setSmsResponse(response);
            // get() supplies the callback's Activity; showVoiceHint does nothing if it is null or
            // finishing.
            showVoiceHintFromOuter(presenter, get());
        }
    }

    /**
     * Returns without showing anything if the activity is null or finishing. The positive button
     * has no listener, so it just closes the dialog.
     */
    public final void showVoiceHint(Activity context) {
        if (context == null || context.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("获取语音验证码")
                .setMessage("我们将以语音电话的形式告知您验证码，请留意接听呦~");
        builder.setPositiveButton("知道了", null);
        builder.create().show();
    }

    /**
     * Told when the SMS login has succeeded.
     */
    public interface OnLoginListener extends LoginSuccessListener {
    }
}
