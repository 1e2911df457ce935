/*
 * Change-password form for a logged-in user that checks the old and new password locally and then
 * runs PasswordChangeTask. On success, the task sets RESULT_OK and closes the screen. Users who
 * are not logged in are sent away as soon as the views are ready. The form also links to the
 * verify-then-set-password flow for a forgotten password, and can show the new password as plain
 * text.
 */
package cn.callalin.android.account.activity;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.RestrictTo;

import app.account.ui.ValidationNavigator;
import account.verify.PasswordApi;
import account.verify.task.AccountActivityTask;
import app.core.util.ToastUtils;
import app.core.util.StringUtils;
import app.core.httpclient.api.ApiExecutor;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.core.annotation.AfterViews;
import cn.callalin.android.core.annotation.Click;
import cn.callalin.android.core.annotation.ContentView;
import cn.callalin.android.core.annotation.SystemService;
import cn.callalin.android.core.annotation.ViewById;
import cn.callalin.android.framework.core.R;

@ContentView(resName = "account__activity_change_password")
@RestrictTo({RestrictTo.Scope.LIBRARY})
public class ChangePasswordActivity extends AccountBaseActivity {
    @ViewById(resName = "old_password")
    public EditText oldPasswordEdit;
    @ViewById(resName = "new_password")
    public EditText newPasswordEdit;
    @ViewById(resName = "title_bar_center")
    public TextView titleView;
    @ViewById(resName = "forgot_password_btn")
    public TextView forgotPasswordBtn;
    @SystemService
    public InputMethodManager inputMethodManager;

    // Only the new password's length is limited, to 6 to 20 characters inclusive: 5 characters is
    // rejected, and both 6 and 20 are accepted. The old password only has to be non-empty.
    public final void submitPasswordChange() {
        final String oldPassword = oldPasswordEdit.getText().toString();
        final String newPassword = newPasswordEdit.getText().toString();
        if (StringUtils.isEmpty(oldPassword)) {
            ToastUtils.show("请输入原密码");
            return;
        }
        if (StringUtils.isEmpty(newPassword)) {
            ToastUtils.show("请输入新密码");
            return;
        }
        if (newPassword.length() < 6) {
            ToastUtils.show("密码长度不能少于6位");
            return;
        }
        if (newPassword.length() > 20) {
            ToastUtils.show("密码长度不能大于20位");
            return;
        }
        ApiExecutor.execute(new PasswordChangeTask(this, oldPassword, newPassword));
    }

    @AfterViews
    public void afterViews() {
        // Without a logged-in user the screen closes before the keyboard is scheduled or the title
        // is set.
        if (AccountManager.getInstance().getUser() == null) {
            ToastUtils.show("只有登录用户才可以修改密码");
            finish();
            return;
        }
        // Opens the soft keyboard on the old-password field after a 500 ms delay.
        ToastUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(oldPasswordEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 500L);
        titleView.setText("更改密码");
    }

    @Click(resName = {"new_password_eye", "btn_ok", "old_password_clear", "title_bar_left", "forgot_password_btn"})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            submitPasswordChange();
        } else if (id == R.id.title_bar_left) {
            finish();
        } else if (id == R.id.forgot_password_btn) {
            // Request code 0 is passed; this class does not handle a result for it.
            ValidationNavigator.openSetPasswordAfterVerify(this, 0);
        } else if (id == R.id.new_password_eye) {
            // If the field is currently masked, it switches to plain text and the eye icon is
            // selected; otherwise it masks the field again.
            boolean show = newPasswordEdit.getTransformationMethod() instanceof PasswordTransformationMethod;
            v.setSelected(show);
            newPasswordEdit.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            // Puts the cursor back at the end of the text after the display method changes.
            newPasswordEdit.setSelection(newPasswordEdit.getText().length());
        }
    }

    @Override
    public String getStatName() {
        return "修改密码";
    }


    // Background request that changes the password through PasswordApi and closes the form through
    // the activity it holds.
    public static class PasswordChangeTask extends AccountActivityTask<ChangePasswordActivity, Boolean> {
        public PasswordApi api = new PasswordApi();
        public String oldPassword;
        public String newPassword;

        public PasswordChangeTask(ChangePasswordActivity activity, String oldPassword, String newPassword) {
            super(activity, "修改密码");
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
        }

        @Override
        public void onApiSuccess(Boolean result) {
            // Only a true result closes the form, passing RESULT_OK back to whoever started it.
            if (result != null && result) {
                ChangePasswordActivity activity = get();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }

        @Override
        public Boolean request() throws Exception {
            // The result is true whenever changePassword returns without throwing; failures
            // surface as exceptions to the task base class.
            api.changePassword(oldPassword, newPassword);
            return true;
        }
    }
}
