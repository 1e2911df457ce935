/*
 * Checks the user's account and password through ChangePhoneApi under a 验证身份 loading label, and on
 * success hands back the session id the server returns as the activity's result.
 */
package account.verify.task;

import android.app.Activity;
import android.content.Intent;

import account.verify.ChangePhoneApi;

import cn.callalin.android.account.activity.CheckUserActivity;

public class CheckUserTask extends AccountActivityTask<CheckUserActivity, String> {
    public ChangePhoneApi smsApi = new ChangePhoneApi();

    public String account;
    public String password;

    public CheckUserTask(CheckUserActivity activity, String account, String password) {
        super(activity, "验证身份");
        this.account = account;
        this.password = password;
    }

    @Override
    public void onApiSuccess(String sessionId) {
        CheckUserActivity activity = get();
        Intent intent = new Intent();
        // The session id travels back to the starting screen under this extra key, with RESULT_OK,
        // and then the activity closes.
        intent.putExtra("__change_phone_session_id__", sessionId);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public String request() throws Exception {
        return smsApi.checkCertifiedIdentity(account, password);
    }
}
