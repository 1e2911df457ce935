/*
 * Holds a login flag that stays false until the field is set directly.
 */
package app.user.session;

import android.app.Activity;

public class LoginState {
    public boolean loggedIn = false;

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void showLogin(Activity activity) {
    }
}
