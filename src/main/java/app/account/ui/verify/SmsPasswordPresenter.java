/*
 * Drives setting a password after SMS verification. A click checks the typed number and requests
 * an SMS check. Submit verifies the code and opens SetPasswordActivity with the returned token.
 * onActivityResult finishes this activity once that screen returns RESULT_OK. Request code 1500
 * links the launch in onSubmit to the check in onActivityResult, so the two values must stay
 * equal.
 */
package app.account.ui.verify;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import account.verify.SetPasswordApi;
import account.verify.task.AccountActivityTask;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.core.httpclient.api.ApiExecutor;

import cn.callalin.android.account.activity.SetPasswordActivity;
import cn.callalin.android.account.activity.ValidationActivity;
import cn.callalin.android.account.api.data.CheckSmsResponse;

public class SmsPasswordPresenter extends ValidationController {

    private SetPasswordApi smsClient;

    public SmsPasswordPresenter(ValidationActivity activity) {
        super(activity);
        smsClient = new SetPasswordApi();
    }

    @Override
    public void onClick(final View view) {
        final String name = getActivity().getUsername();
        if (StringUtils.isEmpty(name)) {
            ToastUtils.showToast("请输入手机号码");
            return;
        }
        // Any length other than 11 stops here, before the button is disabled.
        if (name.length() != 11) {
            ToastUtils.showToast("手机号格式错误，请重新输入");
            return;
        }
        // Only onApiFailure re-enables the button; after a successful request it stays disabled.
        view.setEnabled(false);
        ApiExecutor.execute(new AccountActivityTask<ValidationActivity, CheckSmsResponse>(getActivity(), "请求短信") {
            @Override
            public CheckSmsResponse request() throws Exception {
                return smsClient.checkPhone(name);
            }

            @Override
            public void onApiSuccess(CheckSmsResponse result) {
                get().receiveSmsResponse(result);
            }

            @Override
            public void onApiFailure(Exception exception) {
                // Base failure handling runs first, then the button is re-enabled so a retry is
                // possible.
                super.onApiFailure(exception);
                view.setEnabled(true);
            }
        });

    }

    @Override
    public void onSubmit(final String phone, final String code) {
        ApiExecutor.execute(new AccountActivityTask<ValidationActivity, String>(getActivity(), "请求验证") {
            @Override
            public String request() throws Exception {
                return smsClient.verifySmsCode(phone, code);
            }

            @Override
            public void onApiSuccess(String result) {
                handleCheckTypeTrue();

                ValidationActivity context = get();
                SetPasswordActivity.SetPasswordIntentBuilder builder = new SetPasswordActivity.SetPasswordIntentBuilder(context);
                // The phone number serves as the SMS id and the verify result as the token.
                // Password type 2 separates this flow from SmsValidationPresenter's type 1.
                builder.setSmsId(phone);
                builder.setSmsToken(result);
                builder.setPasswordType(2);
                context.startActivityForResult(builder.build(), 1500);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a result other than RESULT_OK, leaves this activity open.
        if (requestCode == 1500 && resultCode == Activity.RESULT_OK) {
            Activity activity = getActivity();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
