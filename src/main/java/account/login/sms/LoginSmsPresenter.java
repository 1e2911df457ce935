/*
 * Base presenter for SMS-code login. It wires the phone, code, resend and OK controls of a
 * LoginSmsBaseView, runs the captcha, SMS and login requests, and drives the resend countdown. A
 * resend tap validates the number, fetches a popup captcha and shows PopupCaptchaDialog. That
 * dialog returns a CheckSmsResponse, and onSmsResponse stores it and starts the timer. An OK tap
 * then sends the smsId, code and number through LoginCallback. smsResponse is the shared state,
 * and login is refused until it is set. Subclasses override the request, countdown and dialog
 * steps.
 */
package account.login.sms;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.account.AccountHelper;
import account.dialog.PopupCaptchaDialog;
import app.account.thirdlogin.AppIdProvider;
import app.account.thirdlogin.CountdownListener;
import app.account.thirdlogin.CountdownTimer;
import app.account.thirdlogin.PhoneTextWatcher;
import account.verify.SmsLoginApi;
import account.verify.model.UserInfoResult;
import app.html.LoadingDialog2;
import app.common.android.core.api.request.ApiCallback2;
import app.core.httpclient.api.ApiExecutor;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.account.api.data.CheckSmsResponse;
import cn.callalin.android.account.api.data.PopupCaptchaResponse;
import cn.callalin.android.account.api.data.UserInfoResponse;
import cn.callalin.android.account.data.LoginSmsModel;
import cn.callalin.android.account.ui.LoginSmsBaseView;
import cn.callalin.android.core.config.CallalinConfig;

/**
 * 类名：LoginSmsPresenter
 * 类作用描述：短信登陆的基类
 */
public class LoginSmsPresenter<V extends LoginSmsBaseView, M extends LoginSmsModel> extends BasePresenter2<V, M> implements CountdownListener {
    /**
     * UI控件
     */
    public EditText codeInput;
    public EditText mobileInput;
    public Button resendButton;
    public Button okButton;

    /**
     * 回参、计时器、Model
     */
    public CheckSmsResponse smsResponse;
    /**
     * Created with this presenter as its listener; ticks and resets arrive through onCountdownTick
     * and resetCountdown.
     */
    public CountdownTimer timer = new CountdownTimer(this);
    public M model;
    /**
     * Optional hook: when it is set and check() returns true, the OK tap does not log in.
     */
    public SkipChecker skipChecker;

    public interface SkipChecker {
        boolean check();
    }

    public interface LoginSuccessListener {
        /**
         * 登录成功回调
         * @param userInfo
         * @param smsId
         */
        void onLoginSuccess(UserInfoResponse userInfo,String smsId);
    }

    public LoginSuccessListener loginListener;

    public void setSmsResponse(CheckSmsResponse smsResponse) {
        this.smsResponse = smsResponse;
    }

    public void setLoginListener(LoginSuccessListener loginListener) {
        this.loginListener = loginListener;
    }

    public LoginSmsPresenter(V view) {
        super(view);
        // bindViews runs inside the constructor, so the view must already return its inputs and
        // buttons here.
        bindViews(view);
    }

    public void updateCountdownText(int second) {
        Button btn = resendButton;
        // Example: 60 disables the button and shows a resend label with 60s. Zero or below
        // re-enables it, restores the send label and logs a timeout event; resetCountdown reaches
        // this branch by passing 0.
        if (second > 0) {
            btn.setEnabled(false);
            btn.setText("重新获取" + second + "s");
        } else {
            btn.setEnabled(true);
            btn.setText("发送验证码");
            AppIdProvider.onEvent("登录_短信登录_停留超时");
        }
    }

    @Override
    public void onCountdownTick(int second) {
        updateCountdownText(second);
    }

    public final void bindViews(V view) {
        resendButton = view.getResendInput();
        mobileInput = view.getUsernameInput();
        codeInput = view.getCodeInput();
        okButton = view.getOkBtn();
        mobileInput.addTextChangedListener(new PhoneTextWatcher(mobileInput, okButton));
    }

    @Override
    public void bindModel(M model) {
        this.model = model;
        // Prefills the number and puts the cursor at its end; an 11-digit number sets the
        // selection to 11.
        if (StringUtils.isNotEmpty(model.getPhoneNumber())) {
            mobileInput.setText(model.getPhoneNumber());
            mobileInput.setSelection(model.getPhoneNumber().length());
        }
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSmsCode();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no skipChecker, every OK tap tries to log in.
                if (skipChecker == null || !skipChecker.check()) {
                    loginWithCode();
                }
            }
        });
    }

    public final void loginWithCode() {
        // smsResponse is set only after an SMS or voice request succeeds, and it supplies the
        // smsId tied to the typed code.
        if (smsResponse == null) {
            ToastUtils.showToast("请先请求验证码");
            return;
        }
        String smsCode = codeInput.getText().toString();
        String mobile = mobileInput.getText().toString();
        if (StringUtils.isEmpty(smsCode)) {
            ToastUtils.showToast("请输入验证码");
            return;
        }
        // The number is read again here, so it can differ from the one the code was sent to. The
        // request carries both the smsId and the current number.
        ApiExecutor.execute(new LoginCallback(this, CallalinConfig.getCurrentActivity(), smsResponse.getSmsId(), smsCode, mobile));
        AppIdProvider.onEvent("手机号短信登录页-点击登录");
    }

    public static class LoginCallback extends ApiCallback2<Activity, UserInfoResult> {
        public LoginSmsPresenter presenter;
        public String smsId;
        public String code;
        public SmsLoginApi api = new SmsLoginApi();
        public String phone;
        public LoadingDialog2 progressDialog;

        public LoginCallback(LoginSmsPresenter presenter, Activity context, String smsId, String smsCode, String phone) {
            super(context);
            this.smsId = smsId;
            this.code = smsCode;
            this.phone = phone;
            progressDialog = new LoadingDialog2(context);
            this.presenter = presenter;
        }

        @Override
        public UserInfoResult request() throws Exception {
            // The login result goes through AccountHelper.checkThirdPartyBinding before
            // onApiSuccess receives it.
            return AccountHelper.checkThirdPartyBinding(api.loginBySms(this.smsId, this.code, this.phone));
        }

        @Override
        public void onApiStarted() {
            super.onApiStarted();
            progressDialog.showMessage("正在请求登录...");
        }

        @Override
        public void onApiSuccess(UserInfoResult data) {
            // The order is fixed: save the user, log the event, notify the optional listener, then
            // hand the same model and result to AccountHelper.handleThirdPartyLogin.
            progressDialog.dismiss();
            //保存用户信息
            AccountHelper.saveAuthUser(data.userInfo, getModel(presenter));
            AppIdProvider.onEvent("手机号短信登录页-登录成功");
            if(getLoginListener(presenter) != null){
                getLoginListener(presenter).onLoginSuccess(data.userInfo,smsId);
            }
            AccountHelper.handleThirdPartyLogin(get(), getModel(presenter), data);
        }

        @Override
        public void onApiFailure(Exception exception) {
            super.onApiFailure(exception);
            progressDialog.dismiss();
            String msg = exception.getMessage();
            // When the exception has no message, a fixed network-failure text is shown.
            ToastUtils.showToast(StringUtils.isEmpty(msg) ? "网络连接失败" : msg);
        }
    }

    /**
     * 验证码请求
     */
    public void requestSmsCode() {
        String mobile = mobileInput.getText().toString();
        // Only emptiness and length are checked, so any value of exactly 11 characters is
        // accepted.
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.showToast("请输入手机号码");
        } else if (mobile.length() != 11) {
            ToastUtils.showToast("请输入合法的手机号码");
        } else {
            sendSmsCode(mobile);
            AppIdProvider.onEvent("手机号短信登录页-点击短信验证");
        }
    }

    public final void startCountdown() {
        // Needs smsResponse to be non-null; the countdown length is the server's rest-seconds
        // value.
        timer.start(smsResponse.getRestSeconds());
    }


    @Override
    public void resetCountdown() {
        updateCountdownText(0);
    }

    //请求弹窗验证码
    public void sendSmsCode(String mobile) {
        // Only a captcha is fetched here. The SMS check happens in the dialog that
        // showCaptchaDialog opens, and its result comes back through onSmsChecked.
        ApiExecutor.execute(new CaptchaCallback(this, CallalinConfig.getCurrentActivity(), mobile));
    }

    public void showCaptchaDialog(PopupCaptchaResponse captchaResponse) {
        String mobil = mobileInput.getText().toString();
        Context dialogViewContext=view.getContext();
        if (dialogViewContext instanceof FragmentActivity) {
            // Only a FragmentActivity context can host the dialog. With any other context nothing
            // is shown, and the flow stops without a message.
            PopupCaptchaDialog.showDialog(((FragmentActivity) dialogViewContext).getSupportFragmentManager(),
                    captchaResponse,
                    mobil,
                    model.getSkipCaptcha().isSkipCaptcha(),
                    new PopupCaptchaDialog.CheckSmsCallback() {
                        @Override
                        public void onSmsChecked(CheckSmsResponse response) {
                            onSmsResponse(response);
                        }
                    });
        }

    }

    /**
     * Stores the response before starting the timer, because startCountdown reads its rest
     * seconds.
     */
    public final void onSmsResponse(CheckSmsResponse smsResponse) {
        this.smsResponse = smsResponse;
        startCountdown();
    }

    public static class CaptchaCallback extends ApiCallback2<Activity, PopupCaptchaResponse> {
        public SmsLoginApi api;
        public LoadingDialog2 progressDialog;
        public LoginSmsPresenter presenter;

        public CaptchaCallback(LoginSmsPresenter presenter, Activity activity, String mobile) {
            super(activity);
            this.api = new SmsLoginApi();
            this.presenter = presenter;
            this.progressDialog = new LoadingDialog2(activity);
        }

        @Override
        public PopupCaptchaResponse request() throws Exception {
            return api.requestLoginCaptcha();
        }

        @Override
        public void onApiStarted() {
            super.onApiStarted();
            // Shown before the request, dismissed on both success and failure.
            progressDialog.showMessage("正在请求验证码...");
        }

        @Override
        public void onApiSuccess(PopupCaptchaResponse captchaResponse) {
            progressDialog.dismiss();
            presenter.showCaptchaDialog(captchaResponse);
        }

        @Override
        public void onApiFailure(Exception exception) {
            super.onApiFailure(exception);
            progressDialog.dismiss();
            String msg = exception.getMessage();
            ToastUtils.showToast(StringUtils.isEmpty(msg) ? "网络连接失败" : msg);
        }
    }

    /**
     * Static accessors through which the static LoginCallback reads the presenter's model and
     * listener.
     */
    private static LoginSmsModel getModel(LoginSmsPresenter p) {
        return p.model;
    }

    private static LoginSuccessListener getLoginListener(LoginSmsPresenter p){
        return p.loginListener;
    }
}
