package cn.callalin.android.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RestrictTo;

import account.verify.LoginApi;
import account.verify.task.AccountActivityTask;
import app.account.AccountHelper;
import app.account.thirdlogin.AppIdProvider;
import app.account.ui.ValidationNavigator;
import app.core.ActivityUtils;
import app.core.httpclient.api.ApiExecutor;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;

import cn.callalin.android.account.api.data.UserInfoResponse;
import cn.callalin.android.account.data.AccountBaseModel;

/**
 * 密码登录页: the phone number and password are submitted to the login api; a successful login is saved as
 * the current user and the page closes with RESULT_OK. Forgotten passwords go to the recovery page.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LoginActivity extends AccountBaseActivity {
    public static final int REQUEST_FORGOT_PASSWORD = 1401;

    public EditText phoneInput;
    public EditText passwordInput;

    /**
     * Does nothing if either context or model is null.
     */
    public static void start(Context context, AccountBaseModel model) {
        if (context == null || model == null) {
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        if (!ActivityUtils.isActivity(context)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("__key_extra_model__", model);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("密码登录");
        LinearLayout layout = createFormLayout();
        int padding = layout.getPaddingTop();

        phoneInput = new EditText(this);
        phoneInput.setHint("请输入手机号");
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        String lastPhone = AccountHelper.getLastPhoneNumber();
        if (StringUtils.isNotEmpty(lastPhone)) {
            phoneInput.setText(lastPhone);
            phoneInput.setSelection(lastPhone.length());
        }
        layout.addView(phoneInput);

        passwordInput = new EditText(this);
        passwordInput.setHint("请输入密码");
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(passwordInput);

        Button loginButton = new Button(this);
        loginButton.setText("登录");
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitLogin();
            }
        });
        layout.addView(loginButton);

        TextView forgotPassword = new TextView(this);
        forgotPassword.setText("忘记密码");
        forgotPassword.setPadding(0, padding, 0, padding);
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ValidationNavigator.openForgotPassword(LoginActivity.this, REQUEST_FORGOT_PASSWORD,
                        phoneInput.getText().toString());
            }
        });
        layout.addView(forgotPassword);
        setContentView(layout);
    }

    public final void submitLogin() {
        final String phone = phoneInput.getText().toString().trim();
        final String password = passwordInput.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号码");
            return;
        }
        if (phone.length() != 11) {
            ToastUtils.showToast("请输入合法的手机号码");
            return;
        }
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showToast("请输入密码");
            return;
        }
        final String from = getModel() != null ? getModel().getFrom() : "";
        ApiExecutor.execute(new AccountActivityTask<LoginActivity, UserInfoResponse>(this, "登录") {
            @Override
            public UserInfoResponse request() throws Exception {
                return new LoginApi().submitLogin(phone, password, from, "");
            }

            @Override
            public void onApiSuccess(UserInfoResponse userInfo) {
                AccountHelper.saveAuthUser(userInfo, get().getModel());
                AppIdProvider.onEvent("密码登录页-登录成功");
                get().setResult(Activity.RESULT_OK);
                get().finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A recovered password logs in too, so this page has nothing left to do.
        if (requestCode == REQUEST_FORGOT_PASSWORD && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public String getStatName() {
        return "密码登录页";
    }
}
