/*
 * Validation controller that checks the current phone by SMS. A click asks VerifyPhoneApi for a
 * code and passes the response to the activity. A submit sends the SMS id and code and, on
 * success, records a TRUE check type when the stored response carries one, then closes the
 * activity with RESULT_OK. An activity result with request code 1317 and RESULT_OK takes the same
 * closing path.
 */
package app.account.ui.verify;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import account.verify.VerifyPhoneApi;
import account.verify.task.AccountActivityTask;

import app.core.httpclient.api.ApiExecutor;

import app.account.AccountHelper;
import cn.callalin.android.account.activity.ValidationActivity;
import cn.callalin.android.account.api.data.CheckSmsResponse;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.core.api.exception.ApiException;

public class SmsController extends ValidationController {

    /**
     * One VerifyPhoneApi per controller, created in the constructor and shared by the click and
     * submit tasks.
     */
    public VerifyPhoneApi api;

    public SmsController(ValidationActivity activity) {
        super(activity);
        api = new VerifyPhoneApi();
    }

    @Override
    public void onClick(View v) {
        ApiExecutor.execute(new AccountActivityTask<ValidationActivity, CheckSmsResponse>(getActivity(), "请求短信") {

            @Override
            public CheckSmsResponse request() throws Exception {
                try {
                    return api.checkVerifyPhone();
                } catch (ApiException e) {
                    // On error code 20023, the request step itself stores CheckType.TRUE and
                    // finishes the activity with RESULT_OK. It then returns a mock TRUE response
                    // instead of failing. Any other ApiException is rethrown to the task.
                    if (e.getErrorCode() == 20023) {
                        AccountHelper.setCheckType(CheckType.TRUE);
                        ValidationActivity activity = get();
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                        return CheckSmsResponse.getMockResponse(CheckType.TRUE);
                    }
                    throw e;
                }
            }

            @Override
            public void onApiSuccess(CheckSmsResponse response) {
                get().receiveSmsResponse(response);
            }
        });
    }

    @Override
    public void onSubmit(final String smsId, final String smsCode) {
        ApiExecutor.execute(new AccountActivityTask<ValidationActivity, Boolean>(getActivity(), "验证短信") {

            @Override
            public Boolean request() throws Exception {
                api.submitVerifyPhone(smsId, smsCode);
                // Reaching this line means submitVerifyPhone did not throw, so true is the only
                // value this task produces.
                return true;
            }

            @Override
            public void onApiSuccess(Boolean success) {
                if (success != null && success) {
                    // handleCheckTypeTrue reads the SMS response already stored on the activity
                    // before the screen is closed.
                    handleCheckTypeTrue();
                    ValidationActivity activity = get();
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1317 && resultCode == Activity.RESULT_OK) {
            handleCheckTypeTrue();
            Activity activity = getActivity();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

}
