package cn.callalin.android.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.RestrictTo;

import account.dialog.CaptchaDialog3;
import account.verify.AuthApi;
import account.verify.ForgotPasswordApi;
import account.verify.task.AccountActivityTask;
import app.core.httpclient.api.ApiExecutor;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;

import cn.callalin.android.account.api.data.CheckSmsResponse;
import cn.callalin.android.account.api.data.PopupCaptchaResponse;

/**
 * 找回密码: the phone number (prefilled from "__extra_phone_number__") is checked with a picture captcha,
 * which sends the recovery SMS; the SMS step and the new password follow on the validation page (from 4),
 * and its RESULT_OK closes this page with RESULT_OK too.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ForgotPasswordActivity extends AccountBaseActivity {
    public static final int REQUEST_VALIDATION = 1402;

    public EditText phoneInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("找回密码");
        LinearLayout layout = createFormLayout();

        phoneInput = new EditText(this);
        phoneInput.setHint("请输入手机号");
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        String phone = getIntent().getStringExtra("__extra_phone_number__");
        if (StringUtils.isNotEmpty(phone)) {
            phoneInput.setText(phone);
            phoneInput.setSelection(phone.length());
        }
        layout.addView(phoneInput);

        Button nextButton = new Button(this);
        nextButton.setText("下一步");
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCaptcha();
            }
        });
        layout.addView(nextButton);
        setContentView(layout);
    }

    public final void requestCaptcha() {
        final String phone = phoneInput.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号码");
            return;
        }
        if (phone.length() != 11) {
            ToastUtils.showToast("请输入合法的手机号码");
            return;
        }
        ApiExecutor.execute(new AccountActivityTask<ForgotPasswordActivity, PopupCaptchaResponse>(this, "获取图片验证码") {
            @Override
            public PopupCaptchaResponse request() throws Exception {
                return new AuthApi().getByPath("/forgot-password/request-captcha.htm").getData(PopupCaptchaResponse.class);
            }

            @Override
            public void onApiSuccess(PopupCaptchaResponse response) {
                final CaptchaDialog3 dialog = CaptchaDialog3.showDialog(get().getSupportFragmentManager(), response);
                dialog.setSubmitListener(new CaptchaDialog3.CaptchaSubmitListener() {
                    @Override
                    public void onSubmit(PopupCaptchaResponse captchaResponse, String code) {
                        checkPhone(dialog, phone, captchaResponse, code);
                    }
                });
            }
        });
    }

    public final void checkPhone(final CaptchaDialog3 dialog, final String phone,
                                 final PopupCaptchaResponse captchaResponse, final String code) {
        ApiExecutor.execute(new AccountActivityTask<ForgotPasswordActivity, CheckSmsResponse>(this, "") {
            @Override
            public CheckSmsResponse request() throws Exception {
                String captchaId = captchaResponse != null ? captchaResponse.getCaptchaId() : "";
                return new ForgotPasswordApi().checkForgotPassword(phone, captchaId, code);
            }

            @Override
            public void onApiStarted() {
                dialog.getLoadingDialog().showMessage("正在验证...");
            }

            @Override
            public void onApiFailure(Exception e) {
                dialog.hideLoading();
                dialog.showError(StringUtils.isEmpty(e.getMessage()) ? "网络连接失败" : e.getMessage());
            }

            @Override
            public void onApiSuccess(CheckSmsResponse response) {
                dialog.hideLoading();
                dialog.dismissAllowingStateLoss();
                ValidationActivity.IntentBuilder builder = new ValidationActivity.IntentBuilder(get());
                builder.setMobile(phone);
                builder.setTitle("找回密码");
                builder.setSmsResponse(response);
                builder.setFrom(4);
                get().startActivityForResult(builder.build(), REQUEST_VALIDATION);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VALIDATION && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public String getStatName() {
        return "找回密码页";
    }
}
