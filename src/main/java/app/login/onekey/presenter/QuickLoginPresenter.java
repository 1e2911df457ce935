/*
 * Base presenter for the quick-login page. bindModel stores the QuickLoginModel in loginModel and
 * wires the phone number, the agreement links, the other-number button and the back button.
 * Subclasses use the shared loadingDialog and loginModel; both fields are public. When the user
 * leaves for SMS login, the model's extras are turned back into a LoginSmsModel. handleLoginResult
 * saves the logged-in user and then passes the result on for the third-party login step.
 */
package app.login.onekey.presenter;

import android.app.Activity;
import android.view.View;

import androidx.annotation.RestrictTo;

import app.account.AccountHelper;
import app.account.thirdlogin.AppIdProvider;
import app.html.LoadingDialog2;
import app.core.ActivityUtils;
import app.core.util.NetworkUtils;
import app.core.util.ToastUtils;
import app.ui.mvp.BasePresenter2;

import account.verify.model.UserInfoResult;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.LoginSmsModel;
import cn.callalin.android.account.one_key_login.model.QuickLoginModel;
import cn.callalin.android.account.one_key_login.view.QuickLoginView;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class QuickLoginPresenter extends BasePresenter2<QuickLoginView, QuickLoginModel> {

    public LoadingDialog2 loadingDialog;
    public QuickLoginModel loginModel;

    public View.OnClickListener backClickListener;

    public QuickLoginPresenter(QuickLoginView view) {
        super(view);
        // The dialog is created once from the view's context and reused for every request.
        loadingDialog = new LoadingDialog2(view.getContext());
    }

    /**
     * Before bindModel runs, only the "一键登录" label is set; afterwards the real-name flag and extra
     * data are copied from loginModel.
     */
    public final LoginSmsModel createLoginSmsModel() {
        if (loginModel == null) {
            return new LoginSmsModel("一键登录");
        } else {
            return new LoginSmsModel("一键登录")
                    .setSkipAuthRealName(loginModel.isSkipAuthRealName())
                    .setExtraData(loginModel.getExtraData());
        }
    }

    public void startAccountLogin() {
        AccountManager.getInstance().startSmsLogin(view.getContext(), createLoginSmsModel());
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public QuickLoginPresenter setBackClickListener(View.OnClickListener backClickListener) {
        this.backClickListener = backClickListener;
        return this;
    }

    public void dismissLoadingDialog() {
        // The dialog is only dismissed when the context is an Activity that is neither finishing
        // nor destroyed; otherwise the call does nothing.
        if (!(view.getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) view.getContext();
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        loadingDialog.dismiss();
    }

    @Override
    public void bindModel(QuickLoginModel model) {
        // Set first, since the listeners below and subclass tasks read it.
        this.loginModel = model;

        // 标题
        this.view.getTitle().setText("");
        // 手机号码
        view.getPhoneNumber().setText("使用本机号码" + model.getSecurityPhone() + "一键登录");
        // 使用其他方式登录
        view.getBtnNormalLogin().setOnClickListener(view -> {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToast("当前网络不可用");
                return;
            }
            startAccountLogin();
            // Pages not reached from mobile quick login log under the telecom SDK event name.
            if (model.isFromMobileQuickLogin()) {
                if (model.isChinaMobile()) {
                    AppIdProvider.onEvent("移动-一键登录页-点击其他手机号登录");
                } else {
                    AppIdProvider.onEvent("电信-一键登录页-点击其他手机号登录");
                }
            } else {
                AppIdProvider.onEvent("电信sdk-一键登录页-点击其他手机号登录");
            }
        });
        // 用户协议
        view.getRegUserAgreement().setOnClickListener(view -> AppIdProvider.openUserAgreement(this.view.getContext()));
        // 隐私协议
        view.getRegUserPrivacyAgreement().setOnClickListener(view -> AppIdProvider.openPrivacyAgreement(this.view.getContext()));
        // Back
        view.getBtnBack().setOnClickListener(view -> {
            // A custom back listener replaces the default, which finishes the hosting Activity.
            if (backClickListener != null) {
                backClickListener.onClick(view);
            } else if (null != this.view && this.view.getContext() instanceof Activity) {
                ((Activity) this.view.getContext()).finish();
            }
        });
    }

    public void handleLoginResult(UserInfoResult result) {
        // A null result is ignored, so nothing is saved.
        if (result == null) {
            return;
        }
        // The user is saved before the third-party handling runs, which gets the Activity found
        // from the view.
        AccountHelper.saveAuthUser(result.userInfo, loginModel);

        AccountHelper.handleThirdPartyLogin(ActivityUtils.getActivityFromView(this.view), loginModel, result);
    }
}
