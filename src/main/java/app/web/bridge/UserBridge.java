/*
 * Connects web pages to the account system. Pages can push a logged-in user, open one of several
 * native login screens, read the current user and log out. Replies to login and logout arrive
 * later: the page's callbackName is kept in one mutable field and answered by loginListener, which
 * the constructor registers with the AccountManager singleton. /user/get replies at once with the
 * same user JSON that the listener sends later, built by buildUserInfo. Because there is only one
 * callbackName slot, a newer login or logout call replaces any name still waiting.
 */
package app.web.bridge;

import androidx.annotation.NonNull;

import account.login.callback.AuthUserListener;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.webview.html5.JsBridge;
import app.web.util.WebUrlUtils;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.account.api.data.UserInfoResponse;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.account.data.LoginModel;
import cn.callalin.android.account.data.LoginSmsModel;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.webview.core.CallalinWebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class UserBridge extends BridgeRegisteringHandler {

    private static final String FUNCTION_USER_LOGIN_BTN = "/user/login";
    private static final String FUNCTION_USER_GET = "/user/get";
    private static final String FUNCTION_USER_LOGOUT = "/user/logout";

    private static final String FUNCTION_LOGIN_SUCCESS = "/user/onLoginSuccess";

    private static final String KEY_PARAMS_CALLBACK = "callbackName";

    // 保存最近一次调用传入的 callbackName（/user/get 不覆盖尚未回调的），登录完成后用它回调js
    public String callbackName = null;

    /**
     * Only onFinish and onLoginSuccess reply. Each sends the current user JSON to the stored
     * callback and then clears it, so a stored name is answered at most once even if both events
     * follow one login.
     */
    public AuthUserListener loginListener = new AuthUserListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFinish(@NonNull AuthUser user) {
            if (callbackName != null) {
                webView.getProtocolHandler().invokeCallback(callbackName, buildUserInfo());
                callbackName = null;
            }
        }

        @Override
        public void onBind(@NonNull AuthUser user) {

        }

        @Override
        public void onLoginSuccess(@NonNull AuthUser user) {
            if (callbackName != null) {
                webView.getProtocolHandler().invokeCallback(callbackName, buildUserInfo());
                callbackName = null;
            }
        }

        @Override
        public void onRegister(@NonNull AuthUser user) {

        }
    };

    public UserBridge(CallalinWebView webView, JsBridge method) {
        super(webView, method);
        // 把登录监听加到manager里面
        AccountManager.getInstance().addListener(this.loginListener);
    }

    /**
     * Reads the AccountManager user at call time, so the reply reflects whoever is logged in when
     * the event or request arrives. That user is passed to fillResponse as the data with success
     * true.
     */
    public final String buildUserInfo() {
        JSONObject response = new JSONObject();
        if (AccountManager.getInstance().getUser() != null) {
            fillResponse(response, AccountManager.getInstance().getUser(), true, 0, "");
        } else {
            // 未登录时返回失败，user 为空
            fillResponse(response, null, false, 0, "");
        }
        return response.toString();
    }

    @Override
    public void registerHandlers() {

        bridge.registerFunction(FUNCTION_LOGIN_SUCCESS, new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> params) {
                // The page supplies the user as a JSON string. Empty input, a parse failure or a
                // login failure all return error code -1 with an empty message.
                String authUser = params.get("authUser");
                if (StringUtils.isEmpty(authUser)) {
                    return JsBridge.buildErrorResult("", -1);
                }
                try {
                    UserInfoResponse userResponse = JSON.parseObject(authUser, UserInfoResponse.class);
                    AccountManager.getInstance().login(userResponse);
                    return JsBridge.buildSuccessResult(null, "");
                } catch (Exception e) {
                    Logger.info("WebProtocolManager", "web login register loinsuccess params is error");
                    return JsBridge.buildErrorResult("", -1);
                }
            }
        });

        /*****************************************
         * 调用app的登陆按钮
         ****************************************/
        bridge.registerFunction(FUNCTION_USER_LOGIN_BTN, new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> params) {
                // Replaces any pending callback name, so only the latest login request is
                // answered.
                callbackName = params.get(KEY_PARAMS_CALLBACK);
                int action = 0;
                String pagetype = null;
                String from;
                boolean skipAuthRealName;
                try {
                    // If reading these options throws, from becomes empty and real-name skipping
                    // is turned off, while pagetype keeps whatever value was already read.
                    pagetype = params.get("pageType");
                    from = params.get("from");
                    skipAuthRealName = WebUrlUtils.parseBooleanOr(params.get("skipAuthRealName"), false);
                } catch (Exception e) {
                    from = "";
                    skipAuthRealName = false;
                }
                // A switch on a null String throws, so a missing pageType is treated as third.
                if (pagetype == null) {
                    pagetype = "third";
                }
                // Example: pageType "pwd" maps to action 3 and opens password login with
                // CheckType.FALSE, and "quicklogin" maps to 2 and opens SMS verification. Third,
                // sms and any unknown value all open SMS login.
                switch (pagetype) {
                    case "third":
                        action = 0;
                        break;
                    case "sms":
                        action = 1;
                        break;
                    case "quicklogin":
                        action = 2;
                        break;
                    case "pwd":
                        action = 3;
                        break;
                    default:
                        action = -1;
                }
                switch (action) {
                    case 0:
                        AccountManager.getInstance().startSmsLogin(CallalinConfig.getCurrentActivity(), new LoginSmsModel(from).setSkipAuthRealName(skipAuthRealName));
                        break;
                    case 1:
                        // 手机验证码登录
                        AccountManager.getInstance().startSmsLogin(CallalinConfig.getCurrentActivity(), new LoginSmsModel(from).setSkipAuthRealName(skipAuthRealName));
                        break;
                    case 2:
                        // 手机一键登录
                        AccountManager.getInstance().startSmsVerify(CallalinConfig.getCurrentActivity(), new LoginSmsModel(from).setSkipAuthRealName(skipAuthRealName));
                        break;
                    case 3:
                        // 手机密码登录 跳转登录
                        AccountManager.getInstance().startLogin(CallalinConfig.getCurrentActivity(), new LoginModel(CheckType.FALSE, from).setSkipAuthRealName(skipAuthRealName));
                        break;
                    default:
                        AccountManager.getInstance().startSmsLogin(CallalinConfig.getCurrentActivity(), new LoginSmsModel(from).setSkipAuthRealName(skipAuthRealName));
                }

                // The outcome reaches the page later through callbackName, not through this return
                // value.
                return null;
            }
        });
        /*****************************************
         * 获取当前用户信息
         ****************************************/
        bridge.registerFunction(FUNCTION_USER_GET, new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> params) {
                // Stores its callback only when none is pending. A get made while no callback is
                // pending therefore also has its callback answered on the next login finish, in
                // addition to the immediate return.
                if (callbackName == null) {
                    callbackName = params.get(KEY_PARAMS_CALLBACK);
                }
                return buildUserInfo();
            }
        });
        /*****************************************
         * 退出登录方法
         ****************************************/
        bridge.registerFunction(FUNCTION_USER_LOGOUT, new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> params) {
                // The stored name is answered only by the listener's onFinish or onLoginSuccess,
                // so it waits for the next login instead of replying to the logout.
                callbackName = params.get(KEY_PARAMS_CALLBACK);
                AccountManager.getInstance().logout();
                return null;
            }
        });
    }
}
