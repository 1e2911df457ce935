/*
 * Background task that fetches the change-phone popup captcha through a plain AuthApi. On success
 * it shows CaptchaDialog2 on the activity's fragment manager, with a CaptchaCallback that points
 * back at this task.
 */
package app.account.ui.verify;

import cn.callalin.android.account.activity.ValidationActivity;
import cn.callalin.android.account.api.data.PopupCaptchaResponse;

import account.verify.AuthApi;
import account.verify.task.AccountActivityTask;

import app.account.dialog.CaptchaDialog2;

public class CaptchaRequestTask extends AccountActivityTask<ValidationActivity, PopupCaptchaResponse> {

    public CaptchaRequestTask(CaptchaController controller, ValidationActivity activity, String actionName) {
        super(activity, actionName);
    }

    // Gives the captcha callback access to the task's activity
    public ValidationActivity getActivity() {
        return get();
    }

    @Override
    public PopupCaptchaResponse request() throws Exception {
        // getByPath is used because AuthApi has no named method for this path, and the data is
        // mapped to PopupCaptchaResponse.
        return new AuthApi().getByPath("/api/open/v3/change-phone/request-captcha.htm").getData(PopupCaptchaResponse.class);
    }

    @Override
    public void onApiSuccess(PopupCaptchaResponse response) {
        // Passing this task into CaptchaCallback lets the dialog reach the activity later through
        // getActivity.
        CaptchaDialog2.show(get().getSupportFragmentManager(), response, new CaptchaCallback(this));
    }

}
