/*
 * Collects a new password of 6 to 20 characters and submits it through one of three background
 * tasks. The choice depends on the intent's password type and an optional source tag.
 * SetPasswordIntentBuilder writes the SMS id, SMS token, type and source into the intent, and
 * readIntentExtras reads them back in afterViews. The screen finishes if the id or token is empty
 * or the type is neither known value. Type 1 runs SmsLoginTask, which saves the returned user as
 * the signed-in account. Type 2 runs LoginSetPasswordTask when the source equals the login-SMS
 * tag, and SetPasswordTask otherwise; both turn on SMS login. Each success path returns RESULT_OK
 * and finishes.
 */
package cn.callalin.android.account.activity;

import android.content.Context;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.RestrictTo;

import app.account.AccountHelper;
import app.account.thirdlogin.AppIdProvider;
import account.verify.ForgotPasswordApi;
import account.verify.SmsLoginApi;
import account.verify.SetPasswordApi;
import account.verify.task.AccountActivityTask;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.core.httpclient.api.ApiExecutor;

import cn.callalin.android.account.api.data.UserInfoResponse;
import cn.callalin.android.core.annotation.AfterViews;
import cn.callalin.android.core.annotation.Click;
import cn.callalin.android.core.annotation.ContentView;
import cn.callalin.android.core.annotation.SystemService;
import cn.callalin.android.core.annotation.ViewById;
import cn.callalin.android.framework.core.R;

@RestrictTo(RestrictTo.Scope.LIBRARY)
@ContentView(resName = "account__activity_set_password")
public class SetPasswordActivity extends AccountBaseActivity {
    /**
     * Only 1 and 2 are accepted; any other value, including a missing extra, closes the screen.
     */
    public static final String PASSWORD_TYPE = "__password_type__";
    public static final int PASSWORD_TYPE_LOGIN_BY_PASSWORD = 1;
    public static final int PASSWORD_TYPE_SET_PASSWORD = 2;
    private static final String EXTRA_FROM = "__extra_from__";

    /**
     * The only source value that routes type 2 to LoginSetPasswordTask.
     */
    private static final String FROM_LOGIN_SMS_SET_PASSWORD = "__from_login_sms_set_password__";
    @SystemService
    public InputMethodManager inputMethodManager;
    @ViewById(resName = "password")
    public EditText passwordEdit;
    @ViewById(resName = "title_bar_center")
    public TextView titleView;

    /**
     * These four are filled by readIntentExtras, so submitPassword depends on afterViews having
     * run first.
     */
    public String smsId;
    public String smsToken;
    public int passwordType;
    public String fromSource;

    public static class SetPasswordIntentBuilder {
        public Context context;
        public String smsId;
        public String smsToken;
        public int passwordType;
        public String fromSource;

        public SetPasswordIntentBuilder(Context context) {
            this.context = context;
        }

        public Intent build() {
            Intent intent = new Intent(context, SetPasswordActivity.class);
            intent.putExtra("__sms_id__", smsId);
            intent.putExtra("__sms_token__", smsToken);
            intent.putExtra(PASSWORD_TYPE, passwordType);
            // An empty source is left out, so it reads back as null and type 2 falls through to
            // SetPasswordTask.
            if (StringUtils.isNotEmpty(fromSource)) {
                intent.putExtra(EXTRA_FROM, fromSource);
            }
            return intent;
        }

        public SetPasswordIntentBuilder setSmsToken(String smsToken) {
            this.smsToken = smsToken;
            return this;
        }

        public SetPasswordIntentBuilder setPasswordType(int passwordType) {
            this.passwordType = passwordType;
            return this;
        }

        public SetPasswordIntentBuilder setSmsId(String smsId) {
            this.smsId = smsId;
            return this;
        }
    }

    @Click(resName = {"title_bar_left", "btn_ok", "password_eye"})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_bar_left) {
            finish();
        } else if (id == R.id.btn_ok) {
            submitPassword();
        } else if (id == R.id.password_eye) {
            // Follows the field's own state, so a field that starts in plain text hides first.
            boolean show = passwordEdit.getTransformationMethod() instanceof PasswordTransformationMethod;
            // The selected state marks the eye icon as showing the password.
            v.setSelected(show);
            passwordEdit.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            // Puts the cursor back at the end after the display mode changes.
            passwordEdit.setSelection(passwordEdit.getText().length());
        }
    }

    @AfterViews
    public void afterViews() {
        // When the extras are invalid, finish has already been called and the title and keyboard
        // are skipped.
        if (!readIntentExtras()) {
            return;
        }
        titleView.setText("设置密码");
        // The keyboard request is posted to run 500 ms later rather than called directly.
        ToastUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(passwordEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 500);
    }

    public final void submitPassword() {
        String password = passwordEdit.getText().toString();
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showToast("请输入密码");
            return;
        }
        // Length counts chars, so "abcde" (5) is rejected, 6 through 20 pass, and 21 is rejected.
        if (password.length() < 6 || password.length() > 20) {
            ToastUtils.showToast("密码应由6-20个字符组成");
            return;
        }

        // No default is needed because readIntentExtras already rejected every other type.
        switch (passwordType) {
            case PASSWORD_TYPE_LOGIN_BY_PASSWORD:
                loginAfterReset(password);
                break;
            case PASSWORD_TYPE_SET_PASSWORD:
                setPassword(password);
                break;
        }
    }

    public final boolean readIntentExtras() {
        Intent intent = getIntent();
        smsId = intent.getStringExtra("__sms_id__");
        smsToken = intent.getStringExtra("__sms_token__");
        // A missing extra gives -1, which fails the type check below.
        passwordType = intent.getIntExtra(PASSWORD_TYPE, -1);
        fromSource = intent.getStringExtra(EXTRA_FROM);
        if (StringUtils.isEmpty(smsToken) || StringUtils.isEmpty(smsId)) {
            ToastUtils.showToast("非法访问本界面");
            finish();
            return false;
        }
        if (passwordType != PASSWORD_TYPE_LOGIN_BY_PASSWORD && passwordType != PASSWORD_TYPE_SET_PASSWORD) {
            ToastUtils.showToast("非法的密码设置类型:" + passwordType);
            finish();
            return false;
        }
        return true;
    }

    public final void loginAfterReset(String password) {
        ApiExecutor.execute(new SmsLoginTask(this, password, smsId, smsToken));
    }

    public final void setPassword(String password) {
        // Calling equals on the constant keeps a null source from throwing; null goes to
        // SetPasswordTask.
        if (FROM_LOGIN_SMS_SET_PASSWORD.equals(fromSource)) {
            ApiExecutor.execute(new LoginSetPasswordTask(this, password, smsId, smsToken));
        } else {
            ApiExecutor.execute(new SetPasswordTask(this, password, smsId, smsToken));
        }
        // Logged when the task is queued, whether or not the request later succeeds.
        AppIdProvider.onEvent("设置密码页-点击确定并登录");
    }

    @Override
    public String getStatName() {
        return "设置密码页";
    }

    /**
     * Used for type 1. The server returns the user info for the new password, and that user is
     * stored as logged in.
     */
    public static class SmsLoginTask extends AccountActivityTask<SetPasswordActivity, UserInfoResponse> {
        public ForgotPasswordApi api;
        public String password;
        public String smsId;
        public String smsToken;

        public SmsLoginTask(SetPasswordActivity activity, String password, String smsId, String smsToken) {
            super(activity, "设置密码");
            this.api = new ForgotPasswordApi();
            this.password = password;
            this.smsId = smsId;
            this.smsToken = smsToken;
        }

        @Override
        public UserInfoResponse request() throws Exception {
            return api.submitNewPassword(password, smsId, smsToken);
        }

        @Override
        public void onApiSuccess(UserInfoResponse data) {
            SetPasswordActivity activity = get();
            // Stores the returned user together with the activity's model before the result is
            // set.
            AccountHelper.saveAuthUser(data, activity.getModel());
            AppIdProvider.onEvent("找回密码-登录成功");
            activity.setResult(RESULT_OK);
            activity.finish();
        }
    }

    /**
     * Used for type 2 from any source other than the login-SMS tag.
     */
    public static class SetPasswordTask extends AccountActivityTask<SetPasswordActivity, Boolean> {
        public SetPasswordApi api;
        public String password;
        public String smsId;
        public String smsToken;

        public SetPasswordTask(SetPasswordActivity activity, String password, String smsId, String smsToken) {
            super(activity, "设置密码");
            this.api = new SetPasswordApi();
            this.password = password;
            this.smsId = smsId;
            this.smsToken = smsToken;
        }

        @Override
        public Boolean request() throws Exception {
            // Returns true whenever submitNewPassword completes without throwing, so the check in
            // onApiSuccess passes on every normal completion.
            this.api.submitNewPassword(this.password, this.smsId, this.smsToken);
            return true;
        }

        @Override
        public void onApiSuccess(Boolean data) {
            if (data != null && data) {
                SetPasswordActivity activity = (SetPasswordActivity) get();
                // Turns SMS login on in AccountHelper before returning RESULT_OK to the caller.
                AccountHelper.setSmsLoginEnabled(true);
                activity.setResult(RESULT_OK);
                activity.finish();
            }
        }
    }

    /**
     * Follows the same steps as SetPasswordTask but calls SmsLoginApi.setPassword. It is chosen
     * only when the source equals the login-SMS tag.
     */
    public static class LoginSetPasswordTask extends AccountActivityTask<SetPasswordActivity, Boolean> {
        public SmsLoginApi api;
        public String password;
        public String smsId;
        public String smsToken;

        public LoginSetPasswordTask(SetPasswordActivity activity, String password, String smsId, String smsToken) {
            super(activity, "设置密码");
            this.api = new SmsLoginApi();
            this.password = password;
            this.smsId = smsId;
            this.smsToken = smsToken;
        }

        @Override
        public Boolean request() throws Exception {
            this.api.setPassword(this.password, this.smsId, this.smsToken);
            // As in SetPasswordTask, true means only that the call did not throw.
            return true;
        }

        @Override
        public void onApiSuccess(Boolean data) {
            if (data != null && data) {
                SetPasswordActivity activity = (SetPasswordActivity) get();
                AccountHelper.setSmsLoginEnabled(true);
                activity.setResult(RESULT_OK);
                activity.finish();
            }
        }
    }
}
