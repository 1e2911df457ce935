/*
 * Runs one-key login from the login page. A click checks the agreement box and the network, then
 * requests a carrier token. A token is traded through OneKeyLoginApi inside a task given to
 * CallalinConfig.execute. The resulting user is saved by the base class; if the exchange throws,
 * the user is sent to SMS login instead. The loading dialog is shown when the request starts and
 * closed either at once when there is no token or when the task ends. Event names pick "移动" or
 * "电信" from loginModel, which is only set once bindModel has run.
 */
package app.login.onekey.presenter;

import androidx.annotation.RestrictTo;

import account.login.onekey.OneKeyLoginManager;
import account.login.onekey.QuickLoginUtils;
import app.account.AccountHelper;
import app.account.thirdlogin.AppIdProvider;
import account.verify.model.UserInfoResult;
import app.core.utils.Logger;
import app.core.util.NetworkUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.core.util.WebUtils;
import app.login.onekey.api.OneKeyLoginApi;
import app.login.onekey.callback.TokenCallback;

import cn.callalin.android.account.api.data.UserInfoResponse;
import cn.callalin.android.account.one_key_login.model.QuickLoginModel;
import cn.callalin.android.account.one_key_login.view.QuickLoginView;
import cn.callalin.android.core.config.CallalinConfig;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MobileOneKeyLoginPresenter extends QuickLoginPresenter {

    public MobileOneKeyLoginPresenter(QuickLoginView view) {
        super(view);
    }

    public final void requestOneKeyLogin() {
        // Dismissed through loginWithToken when there is no token, else at the end of the login task.
        loadingDialog.showLoading("正在请求登录...");
        OneKeyLoginManager manager = new OneKeyLoginManager();
        manager.getToken(new TokenCallback() {
            @Override
            public void onTokenReceived(String token) {
                loginWithToken(token);
            }

            @Override
            public void onTokenFailed(String errorMsg) {
                // A failed token only closes the dialog here; the user stays on the page and no
                // SMS fallback starts.
                loginWithToken(null);
                //token 获取失败上报
                if (loginModel.isChinaMobile()) {
                    QuickLoginUtils.reportLoginEvent("移动-一键登录页-一键登录失败", errorMsg, "");
                } else {
                    QuickLoginUtils.reportLoginEvent("电信-一键登录页-一键登录失败", errorMsg, "");
                }
            }
        });
    }


    public final void loginWithToken(String token) {
        // A null token and an empty token are handled the same way.
        if (StringUtils.isNotEmpty(token)) {
            doChinaMobileLogin(token);
        } else {
            // Runs only without a token. Otherwise the task passed to
            // CallalinConfig.execute dismisses when it ends.
            dismissLoadingDialog();
        }
    }


    @Override
    public void bindModel(QuickLoginModel model) {
        // The base class sets loginModel and the shared listeners first, which the click handler
        // below depends on.
        super.bindModel(model);

        view.getRegChinaMobileAgreement().setText("《中国移动认证服务条款》");
        view.getRegChinaMobileAgreement().setOnClickListener(view -> WebUtils.openUrl(this.view.getContext(), "https://wap.cmpassport.com/resources/html/contract.html"));

        //一键登录
        view.getBtnOneKeyLogin().setOnClickListener(view -> {
            if (!this.view.getCheckBox().isChecked()) {
                ToastUtils.showToast("请先勾选同意《用户使用协议》和《隐私协议》");
                return;
            }
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToast("当前网络不可用");
                return;
            }
            // The click event is logged as soon as the request starts, whatever its outcome.
            requestOneKeyLogin();
            if (model.isChinaMobile()) {
                AppIdProvider.onEvent("移动-一键登录页-点击一键登录");
            } else {
                AppIdProvider.onEvent("电信-一键登录页-点击一键登录");
            }
        });
    }


    /**
     * 移动登录
     */
    public final void doChinaMobileLogin(final String token) {
        CallalinConfig.execute(()->{
            OneKeyLoginApi api = new OneKeyLoginApi();
            try {
                UserInfoResponse response = api.loginChinaMobile(token);
                // A null response skips saving the user but still reaches the success event below.
                if (response != null) {
                    UserInfoResult result = AccountHelper.checkThirdPartyBinding(response);
                    handleLoginResult(result);
                }
                if (loginModel.isChinaMobile()) {
                    AppIdProvider.onEvent("移动-一键登录页-一键登录成功");
                } else {
                    AppIdProvider.onEvent("电信-一键登录页-一键登录成功");
                }
            } catch (Exception e) {
                Logger.error("MobileOneKeyLoginPresenter", "chinaMobileLogin is error");
                String errorMsg = e.getMessage();
                // An exception without a message is reported and shown as the default
                // network-failure text.
                if (StringUtils.isEmpty(errorMsg)) {
                    errorMsg = "网络连接失败";
                }
                if (loginModel.isChinaMobile()) {
                    // Here the message is sent as the error code ("str2"), while a token failure
                    // sends it as the description ("str1").
                    QuickLoginUtils.reportLoginEvent("移动-一键登录页-一键登录失败", "", errorMsg);
                } else {
                    QuickLoginUtils.reportLoginEvent("电信-一键登录页-一键登录失败", "", errorMsg);
                }
                if (CallalinConfig.isDebug()) {
                    ToastUtils.showToast(errorMsg);
                } else {
                    ToastUtils.showToast("登录失败，请使用短信登录");
                }
                // 接口调用失败,跳转登录页
                ToastUtils.runOnUiThread(this::startAccountLogin);
            }
            // Runs after both success and failure, so the dialog is always closed once the task
            // finishes.
            dismissLoadingDialog();
        });
    }


}
