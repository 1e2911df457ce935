/*
 * Checks the old phone number after a captcha, using the captcha id from the captcha response, and
 * reports the outcome through CaptchaDialog2. On success the dialog's check callback, if any, gets
 * the result before the dialog closes; on failure the progress is hidden and the kind of error
 * decides whether the dialog stays open.
 */
package account.verify.task;

import android.app.Activity;

import account.verify.ChangePhoneApi;
import app.account.dialog.CaptchaDialog2;
import app.core.util.ToastUtils;

import cn.callalin.android.account.api.data.CaptchaResponse;
import cn.callalin.android.account.api.data.CheckSmsResponse;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.core.api.exception.ApiException;
import app.common.android.core.api.request.ApiCallback2;

public class CaptchaVerifyTask extends ApiCallback2<Activity, CheckSmsResponse> {
    public ChangePhoneApi smsApi = new ChangePhoneApi();
    public CaptchaDialog2 captchaDialog;
    public CaptchaResponse captchaResponse;
    public String phoneNumber;

    public CaptchaVerifyTask(CaptchaDialog2 dialog, Activity activity, CaptchaResponse captchaResponse, String phoneNumber) {
        super(activity);
        this.captchaDialog = dialog;
        this.captchaResponse = captchaResponse;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onApiSuccess(final CheckSmsResponse checkResult) {
        // A missing callback is skipped; the dialog is still closed.
        if (captchaDialog.getCheckCallback() != null) {
            captchaDialog.getCheckCallback().onSmsChecked(checkResult);
        }
        captchaDialog.hideProgress();
        captchaDialog.dismiss();
    }

    @Override
    public void onApiFailure(final Exception e) {
        captchaDialog.hideProgress();

        if (e instanceof ApiException) {
            final ApiException apiException = (ApiException) e;
            // Error 20011 keeps the dialog open and shows the message inside it through
            // ToastUtils.runOnUiThread; any other API error toasts the server message and closes
            // the dialog.
            if (apiException.getErrorCode() == 20011) {
                ToastUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        captchaDialog.showError(apiException.getMessage());
                    }
                });
            } else {
                ToastUtils.showToast(apiException.getApiResponse().getMessage());
                captchaDialog.dismiss();
            }
        } else {
            // Non-API failures toast a fixed network message and leave the dialog open with its
            // progress hidden.
            ToastUtils.showToast("网络连接失败");
        }
    }

    @Override
    public void onApiStarted() {
        super.onApiStarted();
        captchaDialog.getProgressView().show("正在验证...");
    }

    @Override
    public CheckSmsResponse request() throws Exception {
        // Always sends CheckType.FALSE together with the stored captcha id and phone number.
        return smsApi.checkOldPhone(CheckType.FALSE, captchaResponse.getCaptchaId(), phoneNumber);
    }
}
