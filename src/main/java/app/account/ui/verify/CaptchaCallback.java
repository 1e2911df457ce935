/*
 * Hands a successful captcha check back to the screen. When the dialog reports success, the
 * CheckSmsResponse goes to the ValidationActivity held by the CaptchaRequestTask that opened it.
 */
package app.account.ui.verify;

import cn.callalin.android.account.activity.ValidationActivity;
import cn.callalin.android.account.api.data.CheckSmsResponse;

import account.dialog.PopupCaptchaDialog;

public class CaptchaCallback implements PopupCaptchaDialog.CheckSmsCallback {

    private final CaptchaRequestTask requestTask;

    public CaptchaCallback(CaptchaRequestTask requestTask) {
        this.requestTask = requestTask;
    }

    @Override
    public void onCheckSuccess(CheckSmsResponse response) {
        // The activity is looked up through the task at callback time rather than stored in this
        // class.
        ValidationActivity activity = requestTask.getActivity();
        activity.receiveSmsResponse(response);
    }

}
