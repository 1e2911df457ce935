/*
 * Returns the signed-in account user's auth token, or null when the account manager has no user.
 */
package jupiter.parse;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;

public class AuthTokenProvider {
    public static String currentToken() {
        AuthUser authUser = AccountManager.getInstance().getUser();
        return authUser == null ? null : authUser.getAuthToken();
    }
}
