package app.account.dialog;

import androidx.fragment.app.FragmentManager;

import account.dialog.CaptchaInputDialog;
import account.dialog.PopupCaptchaDialog;
import account.verify.task.CaptchaVerifyTask;
import app.core.httpclient.api.ApiExecutor;

import cn.callalin.android.account.api.data.CaptchaResponse;
import cn.callalin.android.account.api.data.PopupCaptchaResponse;

/**
 * The picture captcha of the change-phone flow: the code typed in checks the old phone number
 * ({@link CaptchaVerifyTask}), which reports to the check callback and closes the dialog.
 */
public class CaptchaDialog2 extends CaptchaInputDialog {
    public PopupCaptchaDialog.CheckSmsCallback checkCallback;

    public static CaptchaDialog2 show(FragmentManager manager, PopupCaptchaResponse response,
                                      PopupCaptchaDialog.CheckSmsCallback callback) {
        CaptchaDialog2 dialog = new CaptchaDialog2();
        dialog.checkCallback = callback;
        return show(manager, dialog, response);
    }

    public PopupCaptchaDialog.CheckSmsCallback getCheckCallback() {
        return checkCallback;
    }

    @Override
    public void onSubmit(String code) {
        CaptchaResponse captcha = new CaptchaResponse();
        if (captchaResponse != null) {
            captcha.setCaptchaId(captchaResponse.getCaptchaId());
            captcha.setCaptchaUrl(captchaResponse.getVerifyUrl());
        }
        ApiExecutor.execute(new CaptchaVerifyTask(this, getActivity(), captcha, code));
    }
}
