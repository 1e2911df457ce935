/*
 * Checks an SMS code for a phone number through ChangePhoneApi and reports the result through
 * SmsVerifyDialog, following the same pattern CaptchaVerifyTask uses for captchas. Success hands
 * the result to the dialog's check callback, if set, and closes the dialog; failures hide the
 * progress and either show the error in the dialog or toast it.
 */
package account.verify.task;

import android.app.Activity;

import account.verify.ChangePhoneApi;
import app.account.dialog.SmsVerifyDialog;
import app.core.util.ToastUtils;

import cn.callalin.android.account.api.data.CheckSmsResponse;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.core.api.exception.ApiException;
import app.common.android.core.api.request.ApiCallback2;

public class SmsVerifyTask extends ApiCallback2<Activity, CheckSmsResponse> {
    public ChangePhoneApi smsApi = new ChangePhoneApi();
    public String phoneNumber;
    public String verifyCode;
    public String captchaToken;
    public String smsId;
    public int scene;
    public SmsVerifyDialog smsDialog;

    /**
     * smsId and captchaToken are both plain strings, so swapping them at a call site compiles but
     * sends each value under the wrong name.
     */
    public SmsVerifyTask(SmsVerifyDialog dialog, Activity activity, String phoneNumber, String verifyCode,
                         String smsId, String captchaToken, int scene) {
        super(activity);
        this.phoneNumber = phoneNumber;
        this.verifyCode = verifyCode;
        this.smsId = smsId;
        this.captchaToken = captchaToken;
        this.scene = scene;
        this.smsDialog = dialog;
    }

    @Override
    public void onApiSuccess(final CheckSmsResponse checkResult) {
        if (smsDialog.getCheckCallback() != null) {
            smsDialog.getCheckCallback().onSmsChecked(checkResult);
        }
        smsDialog.hideProgress();
        smsDialog.dismiss();
    }

    @Override
    public void onApiFailure(final Exception e) {
        smsDialog.hideProgress();

        if (e instanceof ApiException) {
            final ApiException apiException = (ApiException) e;
            // Error 20011 keeps the dialog open with the message shown inline through
            // ToastUtils.runOnUiThread; other API errors toast the server message and close it.
            if (apiException.getErrorCode() == 20011) {
                ToastUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        smsDialog.showError(apiException.getMessage());
                    }
                });
            } else {
                ToastUtils.showToast(apiException.getApiResponse().getMessage());
                smsDialog.dismiss();
            }
        } else {
            // Other failures toast a fixed network message and leave the dialog open.
            ToastUtils.showToast("网络连接失败");
        }
    }

    @Override
    public void onApiStarted() {
        super.onApiStarted();
        smsDialog.getProgressView().show("正在验证...");
    }

    @Override
    public CheckSmsResponse request() throws Exception {
        // scene is forwarded unchanged along with CheckType.FALSE.
        return smsApi.checkPhoneNumber(phoneNumber, verifyCode, CheckType.FALSE, smsId, captchaToken, scene);
    }
}
