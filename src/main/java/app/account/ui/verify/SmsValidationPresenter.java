/*
 * Handles the forgot-password SMS step. A click resends an SMS for the sms id in the activity's
 * held SmsResponse. Submit verifies the code and opens SetPasswordActivity with password type 1.
 * RESULT_OK under request code 1316 closes this activity with RESULT_OK. The typed username is
 * never read on click, so the activity's SmsResponse must be set before the first click.
 */
package app.account.ui.verify;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import account.verify.ForgotPasswordApi;
import account.verify.task.AccountActivityTask;

import app.core.httpclient.api.ApiExecutor;

import cn.callalin.android.account.activity.SetPasswordActivity;
import cn.callalin.android.account.activity.ValidationActivity;
import cn.callalin.android.account.api.data.CheckSmsResponse;

public class SmsValidationPresenter extends ValidationController {

    private ForgotPasswordApi smsClient;

    public SmsValidationPresenter(ValidationActivity activity) {
        super(activity);
        smsClient = new ForgotPasswordApi();
    }

    @Override
    public void onClick(final View view) {
        view.setEnabled(false);
        ApiExecutor.execute(new AccountActivityTask<ValidationActivity, CheckSmsResponse>(getActivity(), "发送短信") {
            @Override
            public CheckSmsResponse request() throws Exception {
                // The sms id is read when the task runs, so it reflects the latest response held
                // by the activity.
                return smsClient.resendSms(get().getSmsResponse().getSmsId());
            }

            @Override
            public void onApiSuccess(CheckSmsResponse result) {
                get().receiveSmsResponse(result);
            }

            @Override
            public void onApiFailure(Exception exception) {
                super.onApiFailure(exception);
                // Re-enabled only on failure, so a successful resend leaves the button disabled.
                view.setEnabled(true);
            }
        });
    }

    /**
     * 提交短信验证码
     *
     * @param phone 手机号码
     * @param code  验证码
     */
    @Override
    public void onSubmit(final String phone, final String code) {
        ApiExecutor.execute(new AccountActivityTask<ValidationActivity, String>(getActivity(), "验证短信") {
            @Override
            public String request() throws Exception {
                return smsClient.verifySms(phone, code);
            }

            @Override
            public void onApiSuccess(String result) {
                ValidationActivity context = get();
                SetPasswordActivity.SetPasswordIntentBuilder builder = new SetPasswordActivity.SetPasswordIntentBuilder(context);
                builder.setSmsToken(result);
                // The token comes from verifySms, but the sms id comes from the held response
                // rather than from the phone argument.
                builder.setSmsId(context.getSmsResponse().getSmsId());
                builder.setPasswordType(1);
                context.startActivityForResult(builder.build(), 1316);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1316 must match the request code used in onSubmit; other codes or results leave the
        // activity open.
        if (requestCode == 1316 && resultCode == Activity.RESULT_OK) {
            Activity activity = getActivity();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
