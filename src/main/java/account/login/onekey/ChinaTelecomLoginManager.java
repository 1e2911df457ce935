/*
 * Drives the China Telecom one-key login through CtAuth. The constructor initialises the SDK with
 * the app id and key read from manifest meta-data. login checks that both are set and that the
 * remote switch dx_quick_login is on, then runs a pre-login whose JSON result becomes a
 * QuickLoginModel for the caller. openAuthPage shows the custom authorisation page, and its result
 * string goes through forwardResult to handleAuthResult. That method picks by result code between
 * fetching the user from the server, switching to SMS login or showing a failure toast. Every
 * outcome closes the authorisation page with finishAuthActivity, except a result string that has
 * no result code.
 */
package account.login.onekey;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.RestrictTo;

import app.account.AccountHelper;
import app.html.LoadingDialog2;
import app.login.onekey.api.OneKeyLoginApi;
import app.login.onekey.callback.QuickLoginCallback;
import app.account.thirdlogin.AppIdProvider;
import app.activity.RemoteConfig;
import app.core.ActivityUtils;
import app.core.utils.Logger;
import app.core.util.ScreenUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;

import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.sdk.AuthPageConfig;
import cn.com.chinatelecom.account.sdk.CtAuth;
import cn.com.chinatelecom.account.sdk.ResultListener;
import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.api.data.UserInfoResponse;
import cn.callalin.android.account.data.LoginSmsModel;
import cn.callalin.android.account.one_key_login.model.QuickLoginModel;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.framework.core.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 中国电信一键登录
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ChinaTelecomLoginManager {

    /**
     * Each new instance calls initSdk, so CtAuth is initialised before this object can reach
     * requestPreLogin or openAuthActivity.
     */
    public ChinaTelecomLoginManager() {
        initSdk();
    }

    /**
     * Reads account_telecom_appId from the manifest meta-data. A missing bundle or key gives the
     * empty string, and a non-string value is turned into text by String.valueOf, so an Integer 42
     * becomes "42".
     */
    public static String getAppId() {
        String appId = "";
        Bundle metaData = ScreenUtils.getMetaData();
        if (metaData != null) {
            Object value = metaData.get("account_telecom_appId");
            if (null != value) {
                appId = String.valueOf(value);
            }
        }
        // A leading mc_ is cut off, so "mc_abc" becomes "abc"; values without that prefix pass
        // through unchanged.
        if (appId.startsWith("mc_")) {
            appId = appId.substring(3);
        }
        return appId;
    }

    /**
     * Same lookup and mc_ stripping as getAppId, but for account_telecom_appKey.
     */
    public static String getAppKey() {
        String appKey = "";
        Bundle metaData = ScreenUtils.getMetaData();
        if (metaData != null) {
            Object value = metaData.get("account_telecom_appKey");
            if (null != value) {
                appKey = String.valueOf(value);
            }
        }
        if (appKey.startsWith("mc_")) {
            appKey = appKey.substring(3);
        }
        return appKey;
    }

    /**
     * Both credentials must be non-empty and the remote switch must be on; login checks this
     * before any SDK call.
     */
    public static boolean isEnabled() {
        return StringUtils.isNotEmpty(getAppId()) && StringUtils.isNotEmpty(getAppKey()) && isRemoteEnabled();
    }

    /**
     * Reads the dx_quick_login switch from RemoteConfig, with false passed as the fallback value.
     */
    public static boolean isRemoteEnabled() {
        return RemoteConfig.getInstance().getBooleanConfig("dx_quick_login", false);
    }

    /**
     * Final and called from the constructor; it passes the application context from
     * CallalinConfig, both stripped credentials and the debug flag to CtAuth.init.
     */
    public final void initSdk() {
        CtAuth.getInstance().init(CallalinConfig.getContext(), getAppId(), getAppKey(), CallalinConfig.isDebug());
    }

    /**
     * Asks CtAuth for a pre-login and converts the JSON string it returns. Result 0 is success;
     * any other code, or a parse error, goes to the callback as error -2 and is logged through
     * reportLoginEvent.
     */
    public final void requestPreLogin2(final LoginSmsModel model, final QuickLoginCallback callback) {
        AppIdProvider.onEvent("电信sdk-3/4G用户请求一键登录");
        CtAuth.getInstance().requestPreLogin(createSettings(), resultString -> {
            try {
                JSONObject result = JSON.parseObject(resultString);
                Integer resultCode = result.getInteger("result");
                // A missing result field fails the null check and takes the error branch, where
                // String.valueOf reports its code as "null".
                if (resultCode != null && resultCode == 0) {
                    String operatorType = result.getJSONObject("data").getString("operatorType");
                    if (callback != null) {
                        // The phone number is left empty and the third argument is false, while
                        // the data.operatorType string is mapped to 3, 2, 1 or -1. Both models
                        // then pass through applyLoginExtras before the callback sees the result.
                        QuickLoginModel quickLoginData = new QuickLoginModel("", mapOperatorType(operatorType), false);
                        QuickLoginUtils.applyLoginExtras(model, quickLoginData);
                        callback.onSuccess(quickLoginData);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(-2, resultString);
                    }
                    QuickLoginUtils.reportLoginEvent("电信sdk-一键登录页调起失败", String.valueOf(resultCode), resultString);
                }
            } catch (Exception e) {
                // Reached on malformed JSON or a missing data object; the error text appends the
                // raw result string, and the event is reported with the code "-1".
                if (callback != null) {
                    callback.onError(-2, "China Telecom get number json error" + resultString);
                }
                QuickLoginUtils.reportLoginEvent("电信sdk-一键登录页调起失败", "-1", resultString);
            }
        });
    }

    /**
     * The callback must be non-null, because the disabled branch calls it directly. When the flow
     * is enabled, all further work and reporting continue in requestPreLogin2.
     */
    public void login(final LoginSmsModel model, final QuickLoginCallback callback) {
        if (!isEnabled()) {
            callback.onError(-1, "appId appKey not exit or remote config is false");
            return;
        }
        //请求预登录
        requestPreLogin2(model, callback);
    }

    /**
     * Static relay used by the ResultListener in openAuthPage; it only calls handleAuthResult on
     * the given manager.
     */
    public static void forwardResult(ChinaTelecomLoginManager manager, Context context, String resultString,
                                      QuickLoginModel model) {
        manager.handleAuthResult(context, resultString, model);
    }

    // 使用短信登录
    public final void loginWithSms(QuickLoginModel model) {
        // Builds the SMS login request, carrying over skipAuthRealName and the extra data from the
        // quick-login model. It then starts that request on the activity CallalinConfig reports as
        // current.
        LoginSmsModel smsLoginData = new LoginSmsModel("一键登录")
                .setSkipAuthRealName(model.isSkipAuthRealName())
                .setExtraData(model.getExtraData());
        AccountManager.getInstance().startSmsLogin(CallalinConfig.getCurrentActivity(), smsLoginData);
    }

    /**
     * The model passed here reaches handleAuthResult unchanged, through forwardResult, when CtAuth
     * reports the outcome of the page.
     */
    public void openAuthPage(final Context context, final QuickLoginModel model) {

        AppIdProvider.onEvent("电信sdk-一键登录页");

        // Each of the three layouts is paired with a list of view ids from the same R class. The
        // two extend views make the user-agreement and privacy links open their pages on the
        // current activity.
        final AuthPageConfig config = new AuthPageConfig.Builder()
                //1、设置自定义页面：授权页面、隐私协议弹窗、网页授权页面
                //1）授权页面
                .setAuthActivityLayoutId(R.layout.account__activity_quick_login_china_telecom)
                //授权页面绑定参数列表
                .setAuthActivityViewIds(
                        R.id.title_bar_left,
                        R.id.phone_number,
                        R.id.ct_account_brand_view,
                        R.id.ct_account_login_btn,
                        R.id.ct_account_login_loading,
                        R.id.btn_one_key_login,
                        R.id.btn_normal_login,
                        R.id.check_box,
                        R.id.reg_china_mobile_agreement
                )
                //2）隐私协议弹窗
                .setPrivacyDialogLayoutId(R.layout.account__dialog_privacy_agree)
                //隐私协议弹窗绑定参数列表
                .setPrivacyDialogViewIds(
                        R.id.account_dialog_privacy,
                        R.id.account_dialog_cancel,
                        R.id.account_dialog_confirm
                )
                //3）网页授权页面
                .setWebviewActivityLayoutId(R.layout.account__activity_quick_login_china_telecom_argument)
                .setWebviewActivityViewIds(
                        R.id.ct_account_webview_goback,
                        R.id.ct_account_progressbar_gradient,
                        R.id.ct_account_webview
                )
                // 协议点击事件
                .setExtendView1(R.id.reg_user_agreement, v -> AppIdProvider.showUserAgreement(CallalinConfig.getCurrentActivity()))
                .setExtendView2(R.id.reg_user_privacy_agreement, v -> AppIdProvider.showPrivacyAgreement(CallalinConfig.getCurrentActivity()))
                .build();

        // The anonymous listener only forwards the result; all decisions about the result string
        // happen in handleAuthResult.
        CtAuth.getInstance().openAuthActivity(context, config, new ResultListener() {
            @Override
            public void onResult(String resultString) {

                ChinaTelecomLoginManager.forwardResult(ChinaTelecomLoginManager.this, context, resultString, model);

            }
        });
    }

    /***
     * json解析错误将不再跳转验证登录
     */
    public final void handleAuthResult(Context context, String resultString, QuickLoginModel model) {
        // Result codes are handled as follows. No code shows a toast and leaves the page open.
        // 80200 logs the account out, and 80201 switches to SMS login. 0 fetches the user, and any
        // other code shows a toast and reports a failure. Every branch except the first closes the
        // authorisation page; the 0 branch does so only after the server call.
        try {
            JSONObject json = JSON.parseObject(resultString);
            Integer resultCode = json.getInteger("result");
            if (resultCode == null) {
                ToastUtils.showToast("登录失败,请稍后重试!");
                return;
            }
            // 只有一键登录成功才需要走服务端获取用户信息
            if (resultCode == 80200) {
                AccountHelper.logout();
                CtAuth.getInstance().finishAuthActivity();
            } else if (resultCode == 80201) {
                //切换到短信验证码登录
                loginWithSms(model);
                CtAuth.getInstance().finishAuthActivity();
                AppIdProvider.onEvent("电信-一键登录页-点击其他手机号登录");
            } else {
                // Both codes are read from the data object. A missing data object throws and ends
                // in the catch block, which closes the page and reports a failure.
                if (resultCode == 0) {
                    //授权页面点击一键登录
                    fetchUserInfo(context,
                            json.getJSONObject("data").getString("accessCode"),
                            json.getJSONObject("data").getString("authCode"),
                            model);
                } else {
                    ToastUtils.showToast("登录失败,请稍后重试!");
                    CtAuth.getInstance().finishAuthActivity();
                    QuickLoginUtils.reportLoginEvent("电信sdk-一键登录页-一键登录失败", "" + resultCode, "");
                }
                // This event is sent for result 0 and for unknown codes alike, after the fetch has
                // been started or the failure reported.
                AppIdProvider.onEvent("电信sdk-一键登录页-点击一键登录");
            }
        } catch (Exception e) {
            CtAuth.getInstance().finishAuthActivity();
            ToastUtils.showToast("登录失败,请稍后重试!");
            // The raw result string is appended to "-1" to form the reported code, so a text that
            // failed to parse is carried in that field.
            QuickLoginUtils.reportLoginEvent("电信sdk-一键登录页-一键登录失败", "-1" + resultString, "");
        }
    }

    /**
     * 获取用户信息
     */
    public final void fetchUserInfo(final Context context, String accessCode, String authCode, final QuickLoginModel model) {
        // Without both codes, no server call is made: the user gets a toast, is sent to SMS login,
        // and the page is closed.
        if (StringUtils.isEmpty(accessCode)
                || StringUtils.isEmpty(authCode)) {
            ToastUtils.showToast("登录失败，请使用短信登录");
            loginWithSms(model);
            CtAuth.getInstance().finishAuthActivity();
            return;
        }

        // Prefers the activity behind the given context and falls back to the current one when
        // that is missing or finishing.
        Activity finalActivity = ActivityUtils.findActivity(context);
        if (finalActivity == null || finalActivity.isFinishing()) {
            finalActivity = CallalinConfig.getCurrentActivity();
        }

        // The dialog is only created on an activity that is still alive, so it may stay null;
        // every later use checks for that.
        final LoadingDialog2 dialog;
        if (finalActivity == null || finalActivity.isFinishing()) {
            dialog = null;
        } else {
            dialog = new LoadingDialog2(finalActivity);
            dialog.setMessage("请稍等..");
        }

        // The network call runs on CallalinConfig's executor; closing the page and the SMS
        // fallback are posted back through ToastUtils.runOnUiThread.
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OneKeyLoginApi api = new OneKeyLoginApi();
                    final UserInfoResponse response = api.loginTelecom(accessCode, authCode);
                    if (response != null) {
                        // The response is saved first. The third-party binding check on that same
                        // response then decides how handleThirdPartyLogin continues with the
                        // model.
                        AccountHelper.saveResponse(response, model);
                        AccountHelper.handleThirdPartyLogin(context, model, AccountHelper.checkThirdPartyBinding(response));
                        AppIdProvider.onEvent("电信sdk-一键登录页-一键登录成功");
                    } else {
                        ToastUtils.showToast("服务器出错了!");
                    }
                    // Runs after both a non-null and a null response: it dismisses the dialog if
                    // one was made and closes the authorisation page.
                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            CtAuth.getInstance().finishAuthActivity();
                        }
                    });
                } catch (Exception ex) {
                    // An exception without a message gets the generic retry text, so the log, the
                    // toast and the report always carry some text.
                    String errorMsg = ex.getMessage();
                    if (StringUtils.isEmpty(errorMsg)) {
                        errorMsg = "登录失败,请稍后重试!";
                    }
                    Logger.error("ChinaTelecomLoginManager", errorMsg);

                    // Debug builds show the raw error, while other builds point the user to SMS
                    // login, which the posted runnable then starts.
                    if (CallalinConfig.isDebug()) {
                        ToastUtils.showToast(errorMsg);
                    } else {
                        ToastUtils.showToast("登录失败，请使用短信登录");
                    }

                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //获取数据失败，直接使用短信登录
                            loginWithSms(model);
                            CtAuth.getInstance().finishAuthActivity();
                        }
                    });
                    // The failure is reported with an empty code and the error text as its detail.
                    QuickLoginUtils.reportLoginEvent("电信sdk-一键登录页-一键登录失败", "", errorMsg);
                }
            }
        });
    }

    /**
     * 运营商类型转换
     *
     * @param operatorType 运营商类型（CT、CU、CM）
     * @return 1｜2｜3，无法识别时返回-1
     */
    public final int mapOperatorType(String operatorType) {
        // An empty or null type returns -1 without sending a comparison event. Otherwise one event
        // is sent, marked consistent only for CT. For example, "CU" sends the inconsistent event
        // and returns 2.
        if (StringUtils.isEmpty(operatorType)) {
            return -1;
        }
        if ("CT".equals(operatorType)) {
            AppIdProvider.onEvent("本地sdk与电信sdk判断对比-一致");
            return 3;
        } else if ("CU".equals(operatorType)) {
            AppIdProvider.onEvent("本地sdk与电信sdk判断对比-不一致");
            return 2;
        } else if ("CM".equals(operatorType)) {
            AppIdProvider.onEvent("本地sdk与电信sdk判断对比-不一致");
            return 1;
        }
        AppIdProvider.onEvent("本地sdk与电信sdk判断对比-不一致");
        return -1;
    }

    /**
     * A new CtSetting with the values 3000, 3000 and 6000 is built for every pre-login request.
     */
    public final CtSetting createSettings() {
        return new CtSetting(3000, 3000, 6000);
    }

}
