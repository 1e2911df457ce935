/*
 * Default fallback for one-key login that passes the SMS login model straight to the account
 * manager's SMS login flow.
 */
package account.login.onekey;

import android.content.Context;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.LoginSmsModel;

/**
 * 使用账号体系登录，作为默认登录
 */
public class AccountLoginHandler implements OneKeyLoginCallback {

    @Override
    public void onLogin(Context context, LoginSmsModel loginSmsModel) {
        AccountManager.getInstance().startSmsLogin(context, loginSmsModel);
    }
}
