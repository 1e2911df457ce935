/*
 * Turns the account login and logout broadcasts into LoginEvent and LogoutEvent posts on the
 * shared EventBusUtils bus. getInstance lazily creates one shared instance, whose constructor
 * builds the receiver. register must then be called to attach it; a non-null filter marks it as
 * already registered, so repeat calls do nothing.
 */
package app.user.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.callalin.android.core.config.CallalinConfig;

public class LoginStateReceiver {
    public static LoginStateReceiver instance;

    public static LoginStateReceiver getInstance() {
        if (instance == null) {
            instance = new LoginStateReceiver();
        }
        return instance;
    }

    public IntentFilter filter;
    public BroadcastReceiver receiver;

    public LoginStateReceiver() {
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Actions are matched ignoring case, and each post goes through EventBusUtils,
                // which creates the bus on first use.
                if ("cn.callalin.android.account.ACTION_LOGINED".equalsIgnoreCase(intent.getAction())) {
                    EventBusUtils.post(new LoginEvent());
                }
                if ("cn.callalin.android.account.ACTION_LOGOUT".equalsIgnoreCase(intent.getAction())) {
                    EventBusUtils.post(new LogoutEvent());
                }
            }
        };
    }


    public void register() {
        if (this.filter != null) {
            return;
        }

        filter = new IntentFilter();
        filter.addAction("cn.callalin.android.account.ACTION_LOGINED");
        filter.addAction("cn.callalin.android.account.ACTION_LOGOUT");

        // The receiver is registered on the context from CallalinConfig, not on an activity.
        CallalinConfig.getContext().registerReceiver(this.receiver, this.filter);
    }

}
