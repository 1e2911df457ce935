/*
 * Account security screen that shows the logged-in user's phone, whether a password is set, and
 * whether the real-name check is done. From here the user can change the phone, set or change the
 * password, open real-name verification, or open the account-removal web page. Labels are
 * refreshed from AccountManager after the views are injected, after any RESULT_OK returns, and
 * whenever a phone-change broadcast arrives while the screen exists.
 */
package cn.callalin.android.account.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RestrictTo;

import app.account.ui.ValidationNavigator;
import app.account.thirdlogin.AppIdProvider;
import app.core.util.WebUtils;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.annotation.AfterViews;
import cn.callalin.android.core.annotation.Click;
import cn.callalin.android.core.annotation.ContentView;
import cn.callalin.android.core.annotation.ViewById;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.framework.core.R;

@ContentView(resName = "account__activity_safe")
@RestrictTo({RestrictTo.Scope.LIBRARY})
public class AccountSafeActivity extends AccountBaseActivity {
    // views
    @ViewById(resName = "title_bar_center")
    public TextView titleView;
    @ViewById(resName = "account_text")
    public TextView accountText;
    @ViewById(resName = "password_text")
    public TextView passwordText;
    @ViewById(resName = "real_name_text")
    public TextView realNameTv;

    @ViewById(resName = "layout_unregister_account")
    public View layoutUnregisterAccount;

    // broadcast receiver
    public BroadcastReceiver phoneChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshUserInfo();
        }
    };

    // Reads the current user on each call rather than caching it. With no logged-in user, the
    // labels keep whatever the layout gave them. The status texts mean "set"/"not set" for the
    // password and "certified"/"not certified" for the real-name check.
    public final void refreshUserInfo() {
        AuthUser user = AccountManager.getInstance().getUser();
        if (user == null) {
            return;
        }

        accountText.setText(user.getPhone());
        if (user.isPasswordSet()) {
            passwordText.setText("已设置");
        } else {
            passwordText.setText("未设置");
        }
        if (user.isCertified()) {
            realNameTv.setText("已认证");
        } else {
            realNameTv.setText("未认证");
        }
    }

    // Runs once the annotated views are injected, so the text views used by refreshUserInfo are
    // non-null here.
    @AfterViews
    public void afterViews() {
        titleView.setText("账号安全");
        refreshUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any RESULT_OK refreshes, whatever the request code: 3 for the phone change, 2 for
        // changing the password, or 1 for setting it.
        if (resultCode == Activity.RESULT_OK) {
            refreshUserInfo();
        }
    }

    @Click(resName = {"title_bar_left", "account", "password", "auth_real_name", "layout_unregister_account"})
    public void onClicked(View view) {
        int id = view.getId();
        if (id == R.id.title_bar_left) {
            finish();
        } else if (id == R.id.account) {
            AccountManager.getInstance().startChangePhone(this, 3);
        } else if (id == R.id.password) {
            AuthUser user = AccountManager.getInstance().getUser();
            if (user == null) {
                return;
            }

            // A user with a password goes to the change page; a user without one must verify first
            // and then set one.
            if (user.isPasswordSet()) {
                ValidationNavigator.openChangePassword(this, 2);
            } else {
                ValidationNavigator.openSetPasswordAfterVerify(this, 1);
            }
        } else if (id == R.id.auth_real_name) {
            AuthUser user = AccountManager.getInstance().getUser();
            if (user == null) {
                return;
            }
            if (user.isCertified()) {
                ValidationNavigator.openVerifiedPage(this);
            } else {
                // This screen closes after starting verification, so the user does not come back
                // to it from there.
                AccountManager.getInstance().startRealNameAuth(this);
                finish();
            }
        } else if (id == R.id.layout_unregister_account) {
            // Records an analytics event named "cancel account" before opening the web page.
            AppIdProvider.onEvent("注销账号");
            WebUtils.openUrl(this, "https://account.example/common-logout/");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered on the context from CallalinConfig rather than this activity, so the receiver
        // lives until the matching unregister in onDestroy. The two calls must stay paired on the
        // same context.
        CallalinConfig.getContext().registerReceiver(phoneChangeReceiver, new IntentFilter("cn.callalin.android.account.ACTION_PHONE_CHANGED"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        CallalinConfig.getContext().unregisterReceiver(phoneChangeReceiver);
    }

    @Override
    public String getStatName() {
        return "账号安全";
    }
}
