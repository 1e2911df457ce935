package account.dialog;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import account.verify.SmsLoginApi;
import app.common.android.core.api.request.ApiCallback2;
import app.core.httpclient.api.ApiExecutor;

import cn.callalin.android.account.api.data.CheckSmsResponse;
import cn.callalin.android.account.api.data.PopupCaptchaResponse;
import cn.callalin.android.core.api.exception.ApiException;

/**
 * The picture captcha of the SMS login: the code typed in is checked with the phone number, which sends the
 * login SMS; the check result goes to the {@link CheckSmsCallback} and the dialog closes.
 */
public class PopupCaptchaDialog extends CaptchaInputDialog {
    public String mobile;
    public boolean skipCaptcha;
    public CheckSmsCallback checkSmsCallback;

    /**
     * Told the result of a successful SMS check: callers call onSmsChecked; a callback writes it under either
     * name.
     */
    public interface CheckSmsCallback {
        default void onSmsChecked(CheckSmsResponse response) {
            onCheckSuccess(response);
        }

        default void onCheckSuccess(CheckSmsResponse response) {
        }
    }

    public static PopupCaptchaDialog showDialog(FragmentManager manager, PopupCaptchaResponse response, String mobile,
                                                boolean skipCaptcha, CheckSmsCallback callback) {
        PopupCaptchaDialog dialog = new PopupCaptchaDialog();
        dialog.mobile = mobile;
        dialog.skipCaptcha = skipCaptcha;
        dialog.checkSmsCallback = callback;
        return show(manager, dialog, response);
    }

    @Override
    public void onSubmit(final String code) {
        final String captchaId = captchaResponse != null ? captchaResponse.getCaptchaId() : "";
        ApiExecutor.execute(new ApiCallback2<Activity, CheckSmsResponse>(getActivity()) {
            @Override
            public CheckSmsResponse request() throws Exception {
                return new SmsLoginApi().checkSmsLogin(mobile, captchaId, code, skipCaptcha);
            }

            @Override
            public void onApiStarted() {
                getProgressView().show("正在验证...");
            }

            @Override
            public void onApiSuccess(CheckSmsResponse response) {
                hideProgress();
                if (checkSmsCallback != null) {
                    checkSmsCallback.onSmsChecked(response);
                }
                dismissAllowingStateLoss();
            }

            @Override
            public void onApiFailure(Exception exception) {
                hideProgress();
                showError(exception instanceof ApiException ? exception.getMessage() : "网络连接失败");
            }
        });
    }
}
