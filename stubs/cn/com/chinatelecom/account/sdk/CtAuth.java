// Stand-in for China Telecom's one-key login SDK (cn.com.chinatelecom.account). The carrier's sign-in
// service can't be had here: pre-login and the authorization page answer at once with a failure result
// that holds no number and no codes, and there is no page to close.
package cn.com.chinatelecom.account.sdk;

import android.content.Context;

import cn.com.chinatelecom.account.api.CtSetting;

public class CtAuth {
    private static final CtAuth INSTANCE = new CtAuth();
    private static final String UNAVAILABLE = "{\"result\":-8001,\"msg\":\"carrier login service unavailable\"}";

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appKey, boolean debug) {
    }

    public void requestPreLogin(CtSetting setting, ResultListener listener) {
        if (listener != null) {
            listener.onResult(UNAVAILABLE);
        }
    }

    public void openAuthActivity(Context context, AuthPageConfig config, ResultListener listener) {
        if (listener != null) {
            listener.onResult(UNAVAILABLE);
        }
    }

    public void finishAuthActivity() {
    }
}
