/*
 * Presenter for the change-phone ValidationActivity. A click checks the typed number, fetches a
 * captcha on a background task, and shows SmsVerifyDialog, whose callback passes the checked SMS
 * response back to the activity. Submit calls submitPhoneChange. On a non-empty result it stores
 * that result as the current user id and finishes with RESULT_OK. captchaType chooses the captcha
 * path and also goes to the dialog and to submission. The submitted number is the phone given at
 * construction, not the typed one.
 */
package app.account.ui.verify;

import android.app.Activity;
import android.view.View;

import account.verify.AuthApi;
import account.verify.ChangePhoneApi;
import account.verify.task.AccountActivityTask;

import app.account.AccountHelper;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.core.httpclient.api.ApiExecutor;

import cn.callalin.android.account.activity.ValidationActivity;
import cn.callalin.android.account.api.data.CheckSmsResponse;
import cn.callalin.android.account.api.data.PopupCaptchaResponse;

import account.dialog.PopupCaptchaDialog;
import app.account.dialog.SmsVerifyDialog;

public class CaptchaValidationPresenter extends ValidationController {
    private String phone;
    private ChangePhoneApi apiClient = new ChangePhoneApi();
    private int captchaType;

    public CaptchaValidationPresenter(ValidationActivity activity, String phone, int captchaType) {
        super(activity);

        this.phone = phone;
        this.captchaType = captchaType;
    }

    @Override
    public void onClick(View view) {
        // Only emptiness and length are checked. A ten-character entry, for example, gets a toast
        // and no request.
        String name = getActivity().getUsername();
        if (StringUtils.isEmpty(name)) {
            ToastUtils.showToast("请输入手机号");
            return;
        }
        if (name.length() != 11) {
            ToastUtils.showToast("手机号格式错误，请重新输入");
            return;
        }
        // The task keeps this presenter so it can read captchaType and phone after the request
        // returns.
        ApiExecutor.execute(new CaptchaRequestTask(this, getActivity(), "获取图片验证码"));
    }

    @Override
    public void onSubmit(final String output, final String code) {
        ApiExecutor.execute(new AccountActivityTask<ValidationActivity, String>(getActivity(), "提交数据") {
            @Override
            public String request() throws Exception {
                // The output argument is unused; the constructor's phone is what gets submitted.
                return apiClient.submitPhoneChange(phone, code, captchaType);
            }

            @Override
            public void onApiSuccess(String result) {
                // A null or empty result returns with no message and leaves the activity open.
                if (result == null || !StringUtils.isNotEmpty(result)) {
                    return;
                }
                // This inherited step runs before the returned value is stored and the activity
                // finishes with RESULT_OK.
                handleCheckTypeTrue();
                AccountHelper.setCurrentUserId(result);
                ValidationActivity context = get();
                context.setResult(Activity.RESULT_OK);
                context.finish();
            }
        });
    }

    static class CaptchaRequestTask extends AccountActivityTask<ValidationActivity, PopupCaptchaResponse> {
        private final CaptchaValidationPresenter presenter;

        public CaptchaRequestTask(CaptchaValidationPresenter presenter, ValidationActivity activity, String msg) {
            super(activity, msg);
            this.presenter = presenter;
        }

        @Override
        public PopupCaptchaResponse request() throws Exception {
            String api;
            // 0 picks the by-certified captcha path, and any other value, negatives included,
            // picks the plain change-phone path.
            if (presenter.captchaType == 0) {
                api = "/api/open/v3/change-phone-by-certified/request-captcha.htm";
            } else {
                api = "/api/open/v3/change-phone/request-captcha.htm";
            }
            return new AuthApi().getByPath(api).getData(PopupCaptchaResponse.class);
        }

        @Override
        public void onApiSuccess(PopupCaptchaResponse response) {
            // The dialog gets the typed username and the constructor phone, along with
            // captchaType.
            SmsVerifyDialog.show(get().getSupportFragmentManager(),
                    response, get().getUsername(), presenter.phone, presenter.captchaType,
                    new CaptchaResultCallback(this));
        }

        /**
         * Reaches the activity through the task it holds and forwards the checked response to
         * receiveSmsResponse.
         */
        class CaptchaResultCallback implements PopupCaptchaDialog.CheckSmsCallback {
            private final CaptchaRequestTask task;

            public CaptchaResultCallback(CaptchaRequestTask task) {
                this.task = task;
            }

            @Override
            public void onSmsChecked(CheckSmsResponse response) {
                task.get().receiveSmsResponse(response);
            }
        }
    }
}
