/*
 * Screen that asks a logged-in user to link a WeChat account, or to skip that step. Giving up and
 * binding successfully both end the same way: if the user is not certified and the model does not
 * skip it, real-name verification starts, and then this screen closes. Third-party login callbacks
 * hide the progress dialog and show a toast, but do nothing if the activity is already destroyed.
 */
package cn.callalin.android.account.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import account.login.callback.LoginListener;
import app.account.thirdlogin.AppIdProvider;
import app.account.thirdlogin.ThirdLoginManager;
import app.core.utils.Logger;
import app.core.util.ToastUtils;
import app.core.ActivityUtils;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.ThirdLoginPlatform;
import cn.callalin.android.account.data.AccountBaseModel;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.framework.core.R;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public class BindThirdActivity extends AccountBaseActivity {

    // All four conditions must hold: a logged-in user, not yet certified, a model present, and the
    // skip flag off. A null model from the intent therefore never triggers the prompt.
    public final void promptRealNameAuth() {
        AuthUser user = AccountManager.getInstance().getUser();
        AccountBaseModel model = getModel();
        if (user != null && !user.isCertified() && model != null && !model.isSkipAuthRealName()) {
            AccountManager.getInstance().startRealNameAuth(BindThirdActivity.this);
        }
    }

    // Verification is started before finish, so the next screen is already launched when this one
    // closes.
    public final void giveUpBinding() {
        promptRealNameAuth();
        finish();
        AppIdProvider.onEvent("绑定第三方账号-点击放弃绑定");
    }

    public final void init() {
        TextView giveUpTv = findViewById(R.id.giveUpTv);
        // setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
        // switched back on in the next line.
        giveUpTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        giveUpTv.getPaint().setAntiAlias(true);//抗锯齿
        giveUpTv.setOnClickListener(v -> giveUpBinding());

        // Only WeChat can be bound from this layout.
        findViewById(R.id.bindIv).setOnClickListener(v -> {
            bindPlatform(ThirdLoginPlatform.WECHAT);
            AppIdProvider.onEvent("绑定第三方账号-点击绑定微信");
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account__activity_bind_third);
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            giveUpBinding();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void bindPlatform(ThirdLoginPlatform thirdLoginPlatform) {
        if (AccountManager.getInstance().getUser() == null) {
            ToastUtils.show("登录授权已过期，请重新登录");
            return;
        }
        // The dialog stays up until one of the three listener callbacks hides it.
        showLoading("请稍等");
        LoginListener loginListener = new LoginListener() {
            @Override
            public void onError(@Nullable Throwable exception) {
                // Checked first in each callback so a late result does not touch views of a closed
                // screen.
                if (ActivityUtils.isActivityDestroyed(BindThirdActivity.this))
                    return;
                hideLoading();
                Logger.error("BindThirdActivity", "onFailed()", exception);
                ToastUtils.show("绑定失败，稍后重试");
            }

            @Override
            public void onCancel() {
                if (ActivityUtils.isActivityDestroyed(BindThirdActivity.this))
                    return;
                hideLoading();
                ToastUtils.show("取消绑定");
            }

            @Override
            public void onSuccess() {
                if (ActivityUtils.isActivityDestroyed(BindThirdActivity.this))
                    return;
                hideLoading();
                ToastUtils.show("绑定成功");
                promptRealNameAuth();
                finish();
            }
        };
        // Any platform other than QQ goes to WeChat login.
        if (thirdLoginPlatform == ThirdLoginPlatform.QQ) {
            ThirdLoginManager.INSTANCE.loginQq(this, loginListener);
        } else {
            ThirdLoginManager.INSTANCE.loginWeChat(this, loginListener);
        }
    }

    @Override
    public String getStatName() {
        return "绑定第三方账号页";
    }
}
