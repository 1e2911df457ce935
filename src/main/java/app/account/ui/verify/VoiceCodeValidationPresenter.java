/*
 * Binds a phone number to a third-party login. canHandleIntent reads the open id, union id and
 * third-party name from the launching Intent and rejects the request when the open id or
 * third-party name is empty. The click handlers then request an SMS or voice code with those ids
 * and the current CheckType. Submit binds the number and saves the returned user. canHandleIntent
 * must run before any request, because these fields stay null until it does. After a bind the user
 * is saved, real-name auth may start, an event is reported, and the activity finishes with
 * RESULT_OK.
 */
package app.account.ui.verify;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import account.verify.BindApi;
import account.verify.task.AccountActivityTask;

import app.account.AccountHelper;
import app.account.thirdlogin.AppIdProvider;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.core.httpclient.api.ApiExecutor;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.activity.ValidationActivity;
import cn.callalin.android.account.api.data.CheckSmsResponse;
import cn.callalin.android.account.api.data.UserInfoResponse;

public class VoiceCodeValidationPresenter extends ValidationController {

    /**
     * Set only by canHandleIntent and read by every request.
     */
    private String openId;
    private String unionId;
    private String thirdParty;
    private BindApi apiClient = new BindApi();

    public VoiceCodeValidationPresenter(ValidationActivity activity) {
        super(activity);
    }

    /**
     * 语音验证请求
     */
    @Override
    public void onExtraClick(View view) {
        // Same empty and 11-character checks as onClick; the two handlers differ in the API called
        // and in how the result is stored.
        final String phone = getActivity().getUsername();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号码");
            return;
        }
        if (phone.length() != 11) {
            ToastUtils.showToast("手机号码格式不正确");
            return;
        }
        ApiExecutor.execute(new AccountActivityTask<ValidationActivity, CheckSmsResponse>(getActivity(), "请求验证码") {
            @Override
            public CheckSmsResponse request() throws Exception {
                // The CheckType of the activity's current response is sent along, so the previous
                // response shapes this request.
                return apiClient.checkBindWithVoice(openId, unionId, thirdParty, phone, get().getSmsResponse().getCheckType());
            }

            @Override
            public void onApiSuccess(CheckSmsResponse result) {
                get().setSmsResponse(result);
                showVoiceHint(get());
            }
        });
    }

    @Override
    public void onClick(View view) {
        final String phone = getActivity().getUsername();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号码");
            return;
        }
        if (phone.length() != 11) {
            ToastUtils.showToast("手机号码格式不正确");
            return;
        }
        ApiExecutor.execute(new AccountActivityTask<ValidationActivity, CheckSmsResponse>(getActivity(), "请求验证") {
            @Override
            public CheckSmsResponse request() throws Exception {
                return apiClient.checkBind(openId, unionId, thirdParty, phone, get().getSmsResponse().getCheckType());
            }

            @Override
            public void onApiSuccess(CheckSmsResponse result) {
                get().receiveSmsResponse(result);
            }
        });
    }

    /**
     * 提交验证
     *
     * @param phone        手机号码
     * @param verification 验证码
     */
    @Override
    public void onSubmit(final String phone, final String verification) {
        ApiExecutor.execute(new AccountActivityTask<ValidationActivity, UserInfoResponse>(getActivity(), "提交验证") {
            @Override
            public UserInfoResponse request() throws Exception {
                return apiClient.submitBindSms(phone, verification);
            }

            @Override
            public void onApiSuccess(UserInfoResponse userInfo) {
                ValidationActivity context = get();
                // Saved first; the certification check below reads the same response.
                AccountHelper.saveAuthUser(userInfo, context.getModel());
                // A null model counts as not skipping. For example, an uncertified user with no
                // model starts real-name auth.
                if (!userInfo.isCertified() && (context.getModel() == null || !context.getModel().isSkipAuthRealName())) {
                    AccountManager.getInstance().startRealNameAuth(context);
                }
                // Reported after every successful bind, whichever auth branch ran.
                AppIdProvider.onEvent("第三方登录绑定手机号成功");

                context.setResult(Activity.RESULT_OK);
                context.finish();
            }
        });
    }

    @Override
    public boolean canHandleIntent(Intent intent) {
        // The fields are assigned even when this method then returns false.
        openId = intent.getStringExtra("__open_id__");
        unionId = intent.getStringExtra("__union_id__");
        thirdParty = intent.getStringExtra("__third_party__");

        // unionId may be empty; only openId and thirdParty are required.
        if (StringUtils.isEmpty(openId) || StringUtils.isEmpty(thirdParty)) {
            ToastUtils.showToast("非法的绑定请求");
            return false;
        }
        return true;
    }

    /**
     * 语音验证码提示
     */
    private void showVoiceHint(Activity activity) {
        // No dialog is shown when the activity is null or already finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("获取语音验证码");
        builder.setMessage("我们将以语音电话的形式告知您验证码，请留意接听呦~");
        // A null listener makes the button just dismiss the dialog.
        builder.setPositiveButton("知道了", null);
        builder.create().show();
    }
}
