/*
 * Shows an SMS-code login screen for the phone number in a LoginSmsModel, with a
 * LoginSmsCommonPresenter driving the shared LoginSmsCommonView. A local broadcast receiver is
 * registered in onCreate and unregistered in onDestroy. On the logged-in action it records
 * success, returns RESULT_OK and finishes. On the inner third-party login action it shows that
 * platform's loading message. When the screen is destroyed without that success flag,
 * AccountHelper.logout runs. Taps close the screen, switch to password login, or open the appeal
 * page.
 */
package cn.callalin.android.account.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.RestrictTo;

import app.account.AccountHelper;
import app.account.thirdlogin.AppIdProvider;
import app.account.ui.ValidationNavigator;
import account.login.sms.LoginSmsCommonPresenter;
import app.core.ActivityUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;

import cn.callalin.android.account.ThirdLoginPlatform;
import cn.callalin.android.account.api.data.UserInfoResponse;
import cn.callalin.android.account.data.LoginSmsModel;
import cn.callalin.android.account.ui.LoginSmsCommonView;
import cn.callalin.android.core.annotation.AfterViews;
import cn.callalin.android.core.annotation.Click;
import cn.callalin.android.core.annotation.ContentView;
import cn.callalin.android.core.annotation.ViewById;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.framework.core.R;

/**
 * 短信登录页
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
@ContentView(resName = "account__activity_login_multi_default_sms")
public class LoginMultiDefaultSmsActivity extends AccountBaseActivity {
    @ViewById(resName = "title_bar_center")
    public TextView titleView;
    @ViewById(resName = "login_sms_common_view")
    public LoginSmsCommonView loginSmsCommonView;
    @ViewById(resName = "username_input")
    public EditText usernameInput;
    // 登陆成功，不需要注销，其他情况需要注销
    public boolean loginSucceeded;

    /**
     * Receives only the two actions added to the filter in onCreate, through the local broadcast
     * manager.
     */
    public BroadcastReceiver loginResultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("cn.callalin.android.account.ACTION_LOGINED".equals(action)) {
                // Must be set before finish so that onDestroy skips the logout.
                loginSucceeded = true;
                LoginMultiDefaultSmsActivity.this.setResult(RESULT_OK);
                finish();
            } else if ("cn.callalin.android.account.ACTION_INNER_THIRD_LOGIN_OK".equals(action)) {
                ThirdLoginPlatform thirdLoginPlatform = ThirdLoginPlatform.from(intent.getStringExtra("third_login_platform"));
                // When the extra names no known platform, the screen is left unchanged.
                if (thirdLoginPlatform == null) {
                    return;
                }
                showLoading(thirdLoginPlatform.loginMessage);
            }
        }
    };
    public LoginSmsModel loginSmsModel;

    public static void start(Context context,
                             LoginSmsModel model) {
        LoginMultiDefaultSmsActivity.startWithOptions(context, model, false);
    }

    public static void startWithOptions(Context context,
                                        LoginSmsModel model,
                                        boolean clearTop) {
        // A null context or model starts nothing and reports nothing.
        if (context == null || model == null) {
            return;
        }
        Intent intent = new Intent(context, LoginMultiDefaultSmsActivity.class);
        // A context that is not an activity, such as an application context, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!ActivityUtils.isActivity(context)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.putExtra("__key_extra_model__", model);
        context.startActivity(intent);
    }

    @AfterViews
    public void afterViews() {
        // Any model that is not a LoginSmsModel is ignored, which leads to the early finish below.
        if (getModel() != null && getModel() instanceof LoginSmsModel) {
            loginSmsModel = (LoginSmsModel) getModel();
        }
        // Without a model, none of the view setup below runs and the screen closes.
        if (loginSmsModel == null) {
            Logger.error("LoginMultiDefaultSmsActivity", "loginSmsModel must be not null");
            finish();
            return;
        }
        loginSmsCommonView.setFocusable(true);
        loginSmsCommonView.setFocusableInTouchMode(true);
        // The send-code button is found here by resource id instead of being injected like the
        // other views.
        loginSmsCommonView.setBtnSendSmsCode((TextView) findViewById(R.id.btn_send_voice_code));
        titleView.setText("");
        final String toKen = loginSmsModel.getPhoneNumber();
        // The listener is set before bindModel, so it is already in place once the presenter has
        // the model.
        LoginSmsCommonPresenter presenter = new LoginSmsCommonPresenter(loginSmsCommonView);
        presenter.setLoginListener(new LoginSmsCommonPresenter.OnLoginListener() {
            public void onLoginSuccess(UserInfoResponse userInfo, String token) {
                setResult(RESULT_OK);
                finish();
            }
        });

        presenter.bindModel(loginSmsModel);

        // The model's phone number wins; if it is empty the last stored phone number is used, and
        // if both are empty the field stays blank.
        String username = StringUtils.isEmpty(toKen) ? AccountHelper.getLastPhoneNumber() : toKen;
        if (StringUtils.isNotEmpty(username)) {
            usernameInput.setText(username);
            // Puts the cursor after the prefilled number.
            usernameInput.setSelection(username.length());
        }
    }

    @Click(resName = {"title_bar_left", "login_by_account", "account_appeal"})
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_left) {
            finish();
        } else if (v.getId() == R.id.login_by_account) {//密码登录
            LoginActivity.start(this, loginSmsModel);
            AppIdProvider.onEvent("手机号短信登录页-点击密码登录");
        } else if (v.getId() == R.id.account_appeal) {//手机号申诉
            ValidationNavigator.openAccountTicklingPage(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter("cn.callalin.android.account.ACTION_LOGINED");
        intentFilter.addAction("cn.callalin.android.account.ACTION_INNER_THIRD_LOGIN_OK");
        CallalinConfig.getLocalBroadcastManager().registerReceiver(loginResultReceiver, intentFilter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CallalinConfig.getLocalBroadcastManager().unregisterReceiver(loginResultReceiver);
        if (!loginSucceeded) {
            AccountHelper.logout();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears any loading indicator shown by the third-party broadcast once the screen leaves
        // the foreground.
        hideLoading();
    }

    @Override
    public String getStatName() {
        return "手机号短信登录页";
    }
}
