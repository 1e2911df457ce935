package account.dialog;

import androidx.fragment.app.FragmentManager;

import cn.callalin.android.account.api.data.PopupCaptchaResponse;

/**
 * A picture captcha whose code goes to the {@link CaptchaSubmitListener}; the listener runs the check and
 * closes the dialog. Without a listener, submitting only closes it.
 */
public class CaptchaDialog3 extends CaptchaInputDialog {
    public CaptchaSubmitListener submitListener;

    public interface CaptchaSubmitListener {
        void onSubmit(PopupCaptchaResponse captchaResponse, String code);
    }

    public static CaptchaDialog3 showDialog(FragmentManager manager, PopupCaptchaResponse response) {
        return show(manager, new CaptchaDialog3(), response);
    }

    public static CaptchaDialog3 show(FragmentManager manager, PopupCaptchaResponse response) {
        return showDialog(manager, response);
    }

    public void setSubmitListener(CaptchaSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void onSubmit(String code) {
        if (submitListener == null) {
            dismissAllowingStateLoss();
            return;
        }
        submitListener.onSubmit(captchaResponse, code);
    }
}
