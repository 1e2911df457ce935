/*
 * Hosts the one-key login screen. It reads a QuickLoginModel, inflates QuickLoginView and hands
 * both to MobileOneKeyLoginPresenter. A receiver registered on the app's broadcast manager listens
 * for the logged-in action; when that action arrives, the receiver sets loggedIn and closes the
 * screen. On destroy the receiver is unregistered, and AccountHelper.logout runs unless that flag
 * was set, so leaving by the back key or the back button counts as abandoning login.
 */
package cn.callalin.android.account.one_key_login.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.RestrictTo;

import app.account.AccountHelper;
import app.login.onekey.presenter.MobileOneKeyLoginPresenter;
import app.account.thirdlogin.AppIdProvider;
import app.core.ActivityUtils;
import app.core.utils.Logger;

import cn.callalin.android.account.activity.AccountBaseActivity;
import cn.callalin.android.account.one_key_login.model.QuickLoginModel;
import cn.callalin.android.account.one_key_login.view.QuickLoginView;
import cn.callalin.android.core.config.CallalinConfig;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class OneKeyLoginActivity extends AccountBaseActivity {

    /**
     * Set only by loginReceiver; onDestroy reads it to decide whether to log out.
     */
    public boolean loggedIn;
    public BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cn.callalin.android.account.ACTION_LOGINED".equals(intent.getAction())) {
                loggedIn = true;
                OneKeyLoginActivity.this.finish();
            }
        }
    };

    public void close() {
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing model, or one of another type, ends the screen at once, before the view,
        // presenter or receiver exist.
        final QuickLoginModel quickLoginModel = getModel() != null && getModel() instanceof QuickLoginModel ? (QuickLoginModel) getModel() : null;
        if (quickLoginModel == null) {
            Logger.error("MobileOneKeyLoginActivity", "MobileLoginModel must be not null");
            finish();
            return;
        }

        final QuickLoginView mobileLoginView = QuickLoginView.inflate(this);
        setContentView(mobileLoginView);

        MobileOneKeyLoginPresenter presenter = new MobileOneKeyLoginPresenter(mobileLoginView);
        presenter.setBackClickListener(view -> close());
        presenter.bindModel(quickLoginModel);

        // Reports a page-view event whose label depends on isFromMobileQuickLogin and, when that
        // is true, on isChinaMobile.
        if (quickLoginModel.isFromMobileQuickLogin()) {
            if (quickLoginModel.isChinaMobile()) {
                AppIdProvider.onEvent("移动-一键登录页");
            } else {
                AppIdProvider.onEvent("电信-一键登录页");
            }
        } else {
            AppIdProvider.onEvent("电信sdk-一键登录页");
        }

        // Uses the same action string that loginReceiver checks.
        IntentFilter filter = new IntentFilter("cn.callalin.android.account.ACTION_LOGINED");
        CallalinConfig.getBroadcastManager().registerReceiver(loginReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CallalinConfig.getBroadcastManager().unregisterReceiver(loginReceiver);
        if (!loggedIn) {
            AccountHelper.logout();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through close(), like the title-bar back button, so both end the
        // screen without setting loggedIn.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public String getStatName() {
        return "一键登录页";
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an activity, because starting an
     * activity from a non-activity context needs a new task. A null context or model only logs a
     * warning.
     */
    public static void start(Context context, QuickLoginModel quickLoginModel) {
        if (context != null && quickLoginModel != null) {
            Intent intent = new Intent(context, OneKeyLoginActivity.class);
            if (!ActivityUtils.isActivityContext(context)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("__key_extra_model__", quickLoginModel);
            context.startActivity(intent);
        } else {
            Logger.warn("OneKeyLoginActivity", "bundle is null");
        }
    }
}
