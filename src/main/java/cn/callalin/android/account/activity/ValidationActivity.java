/*
 * Runs a phone-number verification screen whose behaviour is chosen by an integer mode passed in
 * the intent, along with an SMS check response, an optional mobile number, a title and a
 * description. afterViews reads these extras, rejects the screen when no response is present,
 * builds the matching ValidationController in initFlow, and shows or hides panels by mode. Resend,
 * submit, voice-code and activity-result events are forwarded to that controller, while this class
 * keeps the current response, the mode and a CountdownTimer. The timer's ticks drive the resend
 * button and, in mode 2, the voice-code entry. IntentBuilder assembles the extras afterViews
 * expects.
 */
package cn.callalin.android.account.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.RestrictTo;

import app.account.thirdlogin.AppIdProvider;
import app.account.thirdlogin.CountdownListener;
import app.account.thirdlogin.CountdownTimer;
import app.account.ui.verify.CaptchaController;
import app.account.ui.verify.CaptchaValidationPresenter;
import app.account.ui.verify.SmsController;
import app.account.ui.verify.SmsPasswordPresenter;
import app.account.ui.verify.SmsValidationPresenter;
import app.account.ui.verify.ValidationController;
import app.account.ui.verify.VoiceCodeValidationPresenter;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.api.data.CheckSmsResponse;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.core.annotation.AfterViews;
import cn.callalin.android.core.annotation.Click;
import cn.callalin.android.core.annotation.ContentView;
import cn.callalin.android.core.annotation.SystemService;
import cn.callalin.android.core.annotation.ViewById;
import cn.callalin.android.framework.core.R;

/**
 * 验证手机的页面
 * 控制流转类：{@link app.account.ui.verify.ValidationController}
 */
@ContentView(resName = "account__activity_validation")
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ValidationActivity extends AccountBaseActivity implements CountdownListener {

    @ViewById(resName = "title_bar_center")
    public TextView titleText;

    // 接收验证码panel
    @ViewById(resName = "panel_input_username")
    public View panelInputUsername;
    @ViewById(resName = "username_input")
    public EditText usernameInput;

    @ViewById(resName = "panel_show_username")
    public View panelShowUsername;
    @ViewById(resName = "reg_username_show")
    public TextView usernameShow;

    @ViewById(resName = "check_from")
    public View checkFromView;
    @ViewById(resName = "code_input")
    public EditText codeInput;
    @ViewById(resName = "btn_resend_input")
    public Button resendInput;
    @ViewById(resName = "ok_btn")
    public Button okBtn;

    @ViewById(resName = "change_mobile")
    public TextView changeMobile;
    @ViewById(resName = "btn_send_voice_code")
    public TextView btnGetVoiceCode;

    //忘记密码入口
    @ViewById(resName = "check_from_forget_password")
    public View checkFromForgetPassword;
    @ViewById(resName = "phone_number_from_forget_password")
    public TextView phoneNumberFromForgetPassword;
    @ViewById(resName = "code_input_from_forget_password")
    public EditText codeInputFromForgetPassword;
    @ViewById(resName = "btn_resend_input_from_forget_password")
    public Button btnResendInputFromForgetPassword;
    @ViewById(resName = "btn_ok_from_forget_password")
    public Button btnOkFromForgetPassword;
    @ViewById(resName = "bind_title_view")
    public View bindTitleView;
    @ViewById(resName = "finished_text")
    public TextView finishedText;

    @SystemService
    public InputMethodManager inputMethodManager;

    /**
     * When non-empty, the number is shown read-only, the code field gets keyboard focus, and
     * getUsername returns it instead of the typed username.
     */
    public String mobile;
    /**
     * Latest check response; submitSmsCode needs its sms id, and the delayed autofill reads it
     * when it runs rather than when it was scheduled.
     */
    public CheckSmsResponse smsResponse;
    /**
     * Mode from the __from__ extra, defaulting to 2; it picks the controller, the visible panel,
     * the resend button used, the voice entry and whether leaving asks for confirmation.
     */
    public int from;

    /**
     * Wall-clock milliseconds of the last accepted voice-code click; starting at zero lets the
     * first click through.
     */
    public long lastVoiceClickTime = 0L;

    /**
     * Built with this activity as listener, so each tick and the finish land in
     * updateResendButton.
     */
    public CountdownTimer countdown = new CountdownTimer(this);
    /**
     * Assigned in initFlow only for modes 2 to 7; every click, submit and activity result is
     * delegated to it.
     */
    public ValidationController flow;

    @Override
    public String getStatName() {
        return "验证手机页";
    }

    /**
     * The null-response check runs before initFlow, and initFlow runs before canHandleIntent and
     * receiveSmsResponse, because both later steps depend on the controller or the response.
     */
    @AfterViews
    public void afterViews() {

        Intent intent = getIntent();
        String title = intent.getStringExtra("__title__");

        if (StringUtils.isEmpty(title)) {
            title = "验证手机";
        }
        titleText.setText(title);

        from = intent.getIntExtra("__from__", 2);
        final CheckSmsResponse response = (CheckSmsResponse) intent.getSerializableExtra("__check_sms_response");
        if (response == null) {
            ToastUtils.showToast("非法的请求");
            finish();
            return;
        }

        // The controller must exist here, since canHandleIntent is asked next and
        // receiveSmsResponse starts the countdown that it later reacts to.
        initFlow();
        if (!flow.canHandleIntent(intent)) {
            finish();
            return;
        }

        String description = intent.getStringExtra("__description__");
        finishedText.setText(description);

        // Stores the response, may schedule the code autofill and starts the countdown; mobile is
        // only read afterwards, so the autofill does not depend on it.
        receiveSmsResponse(response);

        mobile = intent.getStringExtra("__mobile__");

        // A one-element array lets the delayed Runnable read whichever field is chosen below,
        // since captured locals must be effectively final.
        final EditText[] inputs = new EditText[1];
        if (StringUtils.isNotEmpty(mobile)) {
            panelShowUsername.setVisibility(View.VISIBLE);
            panelInputUsername.setVisibility(View.GONE);
            usernameShow.setText(mobile);
            inputs[0] = codeInput;
        } else {
            panelShowUsername.setVisibility(View.GONE);
            panelInputUsername.setVisibility(View.VISIBLE);
            inputs[0] = usernameInput;
        }

        // In mode 6 no keyboard is requested; in every other mode it is asked for 500 ms later on
        // the chosen input.
        if (from != 6) {
            ToastUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.showSoftInput(inputs[0], InputMethodManager.SHOW_IMPLICIT);
                }
            }, 500L);
        }
        //忘记密码入口UI特殊显示
        if (from != 4) {
            // Mode 4 swaps in the forget-password panel, which has its own code field, resend
            // button and OK button, all chosen by the same mode check elsewhere.
            checkFromForgetPassword.setVisibility(View.GONE);
            checkFromView.setVisibility(View.VISIBLE);
        } else {
            checkFromForgetPassword.setVisibility(View.VISIBLE);
            checkFromView.setVisibility(View.GONE);
            phoneNumberFromForgetPassword.setText("验证码已经下发至 " + mobile);
        }
        //绑定手机号UI处理
        if (from != 2) {
            bindTitleView.setVisibility(View.GONE);
        } else {
            bindTitleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps mode to controller: 2 voice code, 3 captcha with session data, 4 SMS validation, 5 SMS
     * password, 6 SMS with the change-mobile link, 7 captcha; other values assign nothing.
     */
    public final void initFlow() {
        switch (from) {
            case 2: {
                flow = new VoiceCodeValidationPresenter(this);
                break;
            }
            case 3: {
                // Session id and type are read only in mode 3; type falls back to 0 when the extra
                // is absent.
                String sessionId = getIntent().getStringExtra("__change_phone_session_id__");
                int type = getIntent().getIntExtra("__change_phone_type__", 0);
                flow = new CaptchaValidationPresenter(this, sessionId, type);
            }
            break;
            case 4: {
                //默认显示在「忘记密码」下
                flow = new SmsValidationPresenter(this);
                break;
            }
            case 5: {
                flow = new SmsPasswordPresenter(this);
                break;
            }
            case 6: {
                flow = new SmsController(this);
                // Only mode 6 reveals the change-mobile link, whose click starts the change-phone
                // flow with request code 1317.
                changeMobile.setVisibility(View.VISIBLE);
                break;
            }
            case 7: {
                flow = new CaptchaController(this);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onCountdownFinished() {
        updateResendButton(0);
    }

    @Override
    public void onCountdownTick(int countDown) {
        updateResendButton(countDown);
    }

    /**
     * Picks the resend button by mode, then either disables it with the remaining seconds or
     * re-enables it; for example a tick of 45 shows a disabled 45s label, while 0 from
     * onCountdownFinished restores the send label.
     */
    public final void updateResendButton(int countDown) {
        Button button;
        if (from != 4) {
            button = resendInput;
        } else {
            button = btnResendInputFromForgetPassword;
        }
        if (countDown > 0) {
            button.setEnabled(false);
            button.setText("重新获取" + countDown + "s");
        } else {
            button.setEnabled(true);
            button.setText("发送验证码");
        }
        // Every countdown update also re-evaluates the voice entry, so it follows the same
        // seconds.
        updateVoiceButton(countDown);
    }

    /**
     * Outside mode 2 the voice entry is always hidden. In mode 2 it appears once fewer than 30
     * seconds remain, finish included; for ticks 31, 30, 29, 28 it stays hidden, then appears at
     * 29 with one analytics event, and 28 changes nothing because it is already visible.
     */
    public final void updateVoiceButton(int countDown) {
        if (from != 2) {
            btnGetVoiceCode.setVisibility(View.GONE);
        } else {
            if (countDown < 30) {
                if (btnGetVoiceCode.getVisibility() != View.VISIBLE) {
                    btnGetVoiceCode.setText(Html.fromHtml("收不到验证码？试试<font color='#1DACF9'><u>语音验证码</u></font>"));
                    btnGetVoiceCode.setVisibility(View.VISIBLE);
                    AppIdProvider.onEvent("绑定手机页-出现语音验证");
                }
            } else {
                if (btnGetVoiceCode.getVisibility() != View.GONE) {
                    btnGetVoiceCode.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Prefers the mobile passed in; only without one does it return whatever is typed, which may
     * be empty.
     */
    public String getUsername() {
        if (StringUtils.isEmpty(mobile)) {
            return usernameInput.getText().toString();
        }
        return mobile;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All results, including the change-phone request started with 1317, are handed to the
        // controller.
        flow.onActivityResult(requestCode, resultCode, data);
    }

    @Click(resName = {
            "title_bar_left",
            "btn_resend_input",
            "ok_btn",
            "btn_send_voice_code",
            "change_mobile",
            "btn_ok_from_forget_password", // 找回密码时
            "btn_resend_input_from_forget_password"})
    public void onClicked(View view) {
        // Dispatches by view id; both resend buttons and both OK buttons share one path, told
        // apart later by mode.
        int vId = view.getId();
        if (vId == R.id.title_bar_left) {
            confirmExit();
        } else if( vId == R.id.btn_resend_input ||
                vId == R.id.btn_resend_input_from_forget_password){
            resendCode(view);
        } else if( vId == R.id.ok_btn ||
                vId == R.id.btn_ok_from_forget_password){
            submitSmsCode();
        } else if (vId == R.id.username_clear) {
            usernameInput.setText("");
        } else if (vId == R.id.change_mobile) {
            AccountManager.getInstance().startChangePhone(this, 1317);
        } else if (vId == R.id.btn_send_voice_code) {
            // 限制语音验证码的请求频率
            if (System.currentTimeMillis() - lastVoiceClickTime >= 20000) {
                flow.onExtraClick(view);
                lastVoiceClickTime = System.currentTimeMillis();
            } else {
                ToastUtils.showToast("您操作太频繁了，请稍后再试");
            }
            AppIdProvider.onEvent("绑定手机页-点击语音验证");
        }
    }

    /**
     * The controller handles the resend; the voice entry is hidden until a later countdown update
     * below 30 seconds shows it again.
     */
    public final void resendCode(View view) {
        flow.onClick(view);
        btnGetVoiceCode.setVisibility(View.GONE);
    }

    /**
     * Reads the code from the field of the active panel. The missing-sms-id check comes before the
     * empty-code check, so with neither present the user is told to request a code first.
     */
    public final void submitSmsCode() {
        String codeInput1;
        if (from != 4) { //提交验证码
            codeInput1 = this.codeInput.getText().toString();
        } else {
            //这是忘记密码入口的验证码提交
            codeInput1 = codeInputFromForgetPassword.getText().toString();
        }
        if (smsResponse == null || StringUtils.isEmpty(smsResponse.getSmsId())) {
            ToastUtils.showToast("请先请求验证码");
            return;
        }
        final String code = codeInput1;
        if (StringUtils.isEmpty(code)) {
            ToastUtils.showToast("请输入验证码");
            return;
        }

        flow.onSubmit(smsResponse.getSmsId(), code);
    }

    public CheckSmsResponse getSmsResponse() {
        return smsResponse;
    }

    /**
     * Only replaces the stored response; unlike receiveSmsResponse it neither autofills nor
     * restarts the countdown.
     */
    public void setSmsResponse(CheckSmsResponse smsResponse) {
        this.smsResponse = smsResponse;
    }

    /**
     * Entry point for a fresh response from afterViews or a controller: stores it, then autofills
     * and restarts the countdown.
     */
    public void receiveSmsResponse(CheckSmsResponse smsResponse) {
        this.smsResponse = smsResponse;

        autoFillAndStartCountdown();
    }

    /**
     * When the check type is not TRUE and the response carries a code, both code fields get it
     * after delay seconds, for example a delay of 3 posts it 3000 ms later with the cursor at the
     * end. A non-TRUE response without a code returns early, so no countdown starts; a TRUE
     * response skips the autofill and starts the countdown directly.
     */
    public void autoFillAndStartCountdown() {

        if (smsResponse.getCheckType() != CheckType.TRUE) {
            if (StringUtils.isEmpty(smsResponse.getSmsCode())) {
                return;
            }
            final long delay = smsResponse.getDelay();
            ToastUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String smsCode = smsResponse.getSmsCode();
                    codeInput.setText(smsCode);
                    codeInput.setSelection(smsCode.length());
                    codeInputFromForgetPassword.setText(smsCode);
                    codeInputFromForgetPassword.setSelection(smsCode.length());
                }
            }, delay * 1000);
        }

        // Restarts the timer with the remaining seconds, driving the resend and voice buttons
        // through the listener callbacks.
        countdown.start(smsResponse.getRestSeconds());
    }

    /**
     * 退出确认
     */
    public final void confirmExit() {
        // Only mode 2 asks before leaving. The dialog cannot be cancelled, so the user must
        // choose: continue keeps the screen and only logs, while the other button logs and
        // finishes.
        if (from == 2) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("温馨提示").setMessage("为了您的账号安全建议绑定手机号");
            alert.setCancelable(false);
            alert.setPositiveButton("继续绑定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppIdProvider.onEvent("绑定手机页-弹窗-继续绑定");
                }
            });
            alert.setNegativeButton("重新登录", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppIdProvider.onEvent("绑定手机页-弹窗-重新登录");
                    finish();
                }
            });
            alert.create().show();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through the same confirmation as the title-bar button; returning true
        // stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Collects the extras afterViews reads. The mode is always written, while the response, title,
     * mobile and description are added only when set, so afterViews falls back to its defaults or
     * rejects the request when there is no response.
     */
    public static class IntentBuilder {
        public Context context;
        public String mobile;
        public String title;
        public CheckSmsResponse smsResponse;
        public int from;

        public String description;

        public IntentBuilder(Context context) {
            this.context = context;
        }

        public Intent build() {
            Intent intent = new Intent(context, ValidationActivity.class);
            if (smsResponse != null)
                intent.putExtra("__check_sms_response", smsResponse);
            // Written even when never set, so an unset builder sends mode 0 rather than letting
            // afterViews default to 2.
            intent.putExtra("__from__", from);
            if (StringUtils.isNotEmpty(title))
                intent.putExtra("__title__", title);
            if (StringUtils.isNotEmpty(mobile))
                intent.putExtra("__mobile__", mobile);
            if (StringUtils.isNotEmpty(description))
                intent.putExtra("__description__", description);
            return intent;
        }

        public IntentBuilder setMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public IntentBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public IntentBuilder setSmsResponse(CheckSmsResponse smsResponse) {
            this.smsResponse = smsResponse;
            return this;
        }

        public IntentBuilder setFrom(int from) {
            this.from = from;

            return this;
        }

        public IntentBuilder setDescription(String description) {
            this.description = description;
            return this;
        }
    }
}
