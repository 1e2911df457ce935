package app.account.dialog;

import androidx.fragment.app.FragmentManager;

import account.dialog.CaptchaInputDialog;
import account.dialog.PopupCaptchaDialog;
import account.verify.task.SmsVerifyTask;
import app.core.httpclient.api.ApiExecutor;

import cn.callalin.android.account.api.data.PopupCaptchaResponse;

/**
 * The picture captcha that sends the SMS code to a new phone number in the change-phone flow: the code typed
 * in is checked with the number and session ({@link SmsVerifyTask}), which reports to the check callback.
 */
public class SmsVerifyDialog extends CaptchaInputDialog {
    public String phoneNumber;
    public String sessionId;
    public int scene;
    public PopupCaptchaDialog.CheckSmsCallback checkCallback;

    public static SmsVerifyDialog show(FragmentManager manager, PopupCaptchaResponse response, String phoneNumber,
                                       String sessionId, int scene, PopupCaptchaDialog.CheckSmsCallback callback) {
        SmsVerifyDialog dialog = new SmsVerifyDialog();
        dialog.phoneNumber = phoneNumber;
        dialog.sessionId = sessionId;
        dialog.scene = scene;
        dialog.checkCallback = callback;
        return show(manager, dialog, response);
    }

    public PopupCaptchaDialog.CheckSmsCallback getCheckCallback() {
        return checkCallback;
    }

    @Override
    public void onSubmit(String code) {
        String captchaId = captchaResponse != null ? captchaResponse.getCaptchaId() : "";
        ApiExecutor.execute(new SmsVerifyTask(this, getActivity(), phoneNumber, sessionId, captchaId, code, scene));
    }
}
