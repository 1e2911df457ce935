/*
 * Validation controller for the change-phone flow. A click starts a CaptchaRequestTask. A submit
 * exchanges the SMS id and code through ChangePhoneApi.getSmsToken, returns the resulting session
 * id to the calling activity and closes the screen.
 */
package app.account.ui.verify;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import account.verify.ChangePhoneApi;
import account.verify.task.AccountActivityTask;

import app.core.httpclient.api.ApiExecutor;

import cn.callalin.android.account.activity.ValidationActivity;

public class CaptchaController extends ValidationController {

    public CaptchaController(ValidationActivity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        // Each click runs a new task through ApiExecutor, and the string is the action name given
        // to the task.
        ApiExecutor.execute(new CaptchaRequestTask(this, getActivity(), "获取图片验证码"));
    }

    @Override
    public void onSubmit(final String smsId, final String smsCode) {
        final ValidationActivity activity = getActivity();
        ApiExecutor.execute(new AccountActivityTask<ValidationActivity, String>(activity, "验证验证码") {
            @Override
            public String request() throws Exception {
                // The value returned is the session id delivered to onApiSuccess below.
                return new ChangePhoneApi().getSmsToken(smsId, smsCode);
            }

            @Override
            public void onApiSuccess(String sessionId) {
                ValidationActivity activity = get();
                Intent intent = new Intent();
                // The session id travels in the result intent under this extra key. It is set with
                // RESULT_OK before finish() closes the screen.
                intent.putExtra("__change_phone_session_id__", sessionId);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }

}
