/*
 * Registers CircleAuthCallback.instance with the AccountManager. The static registered flag is set
 * after the first call, so later calls add nothing.
 */
package app.saturn.subscribe;

import cn.callalin.android.account.AccountManager;

public final class AccountRegistrar {
    public static boolean registered;
    public static final AccountRegistrar INSTANCE = new AccountRegistrar();

    public final void registerListener() {
        if (!registered) {
            AccountManager.getInstance().addListener(CircleAuthCallback.instance);
            registered = true;
        }
    }
}
