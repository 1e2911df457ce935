/*
 * Submits or updates the user's real name and ID number, depending on whether the activity is in
 * modify mode, then stores the returned auto-login flag, optionally broadcasts the data and
 * finishes the activity with RESULT_OK.
 */
package account.verify.task;

import android.app.Activity;
import android.content.Intent;

import app.core.util.StringUtils;

import app.account.AccountHelper;
import account.verify.CertifiedApi;
import cn.callalin.android.account.activity.AuthRealNameActivity;
import cn.callalin.android.core.config.CallalinConfig;

public class RealNameAuthTask extends AccountActivityTask<AuthRealNameActivity, Boolean> {

    public CertifiedApi realNameApi = new CertifiedApi();

    public String realName;
    public String idCard;
    public String broadcastAction;

    public RealNameAuthTask(AuthRealNameActivity activity, String realName, String idCard, String broadcastAction) {
        super(activity, "实名认证");
        this.realName = realName;
        this.idCard = idCard;
        this.broadcastAction = broadcastAction;
    }

    @Override
    public void onApiSuccess(Boolean autoLogin) {
        AuthRealNameActivity activity = get();

        AccountHelper.setAutoLogin(autoLogin);

        // The broadcast is sent only when an action was given, and setPackage limits it to this
        // app's own receivers.
        if (StringUtils.isNotEmpty(broadcastAction)) {
            Intent intent = new Intent(broadcastAction);
            intent.setPackage(CallalinConfig.getContext().getPackageName());
            // The extra joins both values with a comma, e.g. name A and ID 123 give A,123.
            intent.putExtra("__account_login_extra_data__", realName + "," + idCard);
            CallalinConfig.getContext().sendBroadcast(intent);
        }

        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public Boolean request() throws Exception {
        // The mode is read from the activity when the request runs, not when the task is built.
        if (get().isModifyData()) {
            return realNameApi.updateCertified(realName, idCard);
        } else {
            return realNameApi.submitCertified(realName, idCard);
        }
    }
}
