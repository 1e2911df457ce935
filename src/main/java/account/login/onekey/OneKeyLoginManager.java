/*
 * Runs the China Mobile one-key flow through the cmccAuth object that the constructor creates.
 * startLogin goes to loginInternal, which stops with callback.onError(-1, ...) unless four checks
 * pass: READ_PHONE_STATE is granted, the yd_quick_login switch is on, the app id and key from
 * manifest meta-data are set, and the operatortype/networktype JSON from cmccAuth passes
 * isNetworkSupported. requestPhoneNumber then waits for a JSON reply and returns a QuickLoginModel
 * holding the securityphone value. getToken is a separate path that only needs the credentials and
 * hands back the token field.
 */
package account.login.onekey;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.RestrictTo;

import app.login.onekey.callback.QuickLoginCallback;
import app.login.onekey.callback.TokenCallback;
import app.account.thirdlogin.AppIdProvider;
import app.activity.RemoteConfig;
import app.core.utils.Logger;
import app.core.util.PermissionUtils;
import app.core.util.ScreenUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;

import c.f.a.a.a.a_2;
import c.f.a.a.a.b_2;

import cn.callalin.android.account.data.LoginSmsModel;
import cn.callalin.android.account.one_key_login.model.QuickLoginModel;
import cn.callalin.android.core.config.CallalinConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中国移动的一键登录
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class OneKeyLoginManager {

    /**
     * Assigned by initSdk for each instance and used by loginInternal, requestPhoneNumber and
     * getToken.
     */
    public a_2 cmccAuth;

    public OneKeyLoginManager() {
        initSdk();
    }

    /**
     * Reads account_cmcc_appKey from manifest meta-data. It gives the empty string when the value
     * is absent and cuts a leading mc_, so "mc_abc" becomes "abc".
     */
    public static String getAppKey() {
        String appKey = "";
        Bundle metaData = ScreenUtils.getMetaData();
        if (metaData != null) {
            Object value = metaData.get("account_cmcc_appKey");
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
     * Reads the yd_quick_login switch from RemoteConfig with false passed as the fallback;
     * loginInternal checks it right after the permission.
     */
    public static boolean isQuickLoginEnabled() {
        return RemoteConfig.getInstance().getBooleanConfig("yd_quick_login", false);
    }

    /**
     * This is final and runs from the constructor, so every instance sets up cmccAuth the same
     * way, with the application context from CallalinConfig.
     */
    public final void initSdk() {
        cmccAuth = a_2.b(CallalinConfig.getContext());
        // The object returned by a_2.b is then given 3000L, and the debug flag is passed to the
        // static a_2.a.
        cmccAuth.a(3000L);
        a_2.a(CallalinConfig.isDebug());
    }

    /**
     * Public entry point that only delegates; all checks run in loginInternal.
     */
    public void startLogin(Context context, LoginSmsModel model, QuickLoginCallback callback) {
        loginInternal(context, model, callback);
    }

    /**
     * Same meta-data lookup and mc_ stripping as getAppKey, but for account_cmcc_appId.
     */
    public static String getAppId() {
        String appId = "";
        Bundle metaData = ScreenUtils.getMetaData();
        if (metaData != null) {
            Object value = metaData.get("account_cmcc_appId");
            if (null != value) {
                appId = String.valueOf(value);
            }
        }
        if (appId.startsWith("mc_")) {
            appId = appId.substring(3);
        }
        return appId;
    }

    /**
     * Each failed check makes at most one onError(-1, ...) call and returns. The callback may be
     * null; in that case a failure leaves only whatever Logger or debug toast its branch has.
     */
    public final void loginInternal(Context context, LoginSmsModel model, QuickLoginCallback callback) {
        //step 1: 检查Phone State权限，没有权限则认为本机号码认证失败
        if (!PermissionUtils.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            if (callback != null) {
                callback.onError(-1, "permission is failed");
            }
            return;
        }
        if (!isQuickLoginEnabled()) {
            if (callback != null) {
                callback.onError(-1, "remote config is false");
            }
            return;
        }
        String key = getAppId();
        String appKey = getAppKey();
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(appKey)) {
            if (callback != null) {
                callback.onError(-1, "appId or appKey is null");
            }
            Logger.warn("OneKeyLoginManager", "appId or appKey is null");
            return;
        }
        //step 2: 获取运营商类型和网络类型
        JSONObject netWorkOperatorType = cmccAuth.a(context);
        // A null JSON from cmccAuth ends the flow, with a toast first in debug builds.
        if (netWorkOperatorType == null) {
            if (CallalinConfig.isDebug()) {
                ToastUtils.showToast("一键登录获取网络状态失败");
            }
            if (callback != null) {
                callback.onError(-1, "mobile get net type error");
            }
            Logger.warn("OneKeyLoginManager", "get net type error");
            return;
        }
        try {
            // getInt throws JSONException when a key is missing or cannot be read as an int, which
            // lands in the catch block. For example, operatortype 1 with networktype 3 passes
            // isNetworkSupported and continues to requestPhoneNumber.
            int operatorType = netWorkOperatorType.getInt("operatortype");
            int networkType = netWorkOperatorType.getInt("networktype");
            if (!isNetworkSupported(operatorType, networkType)) {
                if (callback != null) {
                    callback.onError(-1, "mobile getNetworkType is not valid");
                }
                return;
            }
            // step 3: 获取手机号
            requestPhoneNumber(context, key, appKey, operatorType, model, callback);
        } catch (JSONException e) {
            if (CallalinConfig.isDebug()) {
                ToastUtils.showToast("一键登录获取网络状态失败," + "json解析错误");
            }
            Logger.warn("OneKeyLoginManager", "json error");
            if (callback != null) {
                callback.onError(-1, "mobile get number json error");
            }
        }
    }

    public final void requestPhoneNumber(final Context context, String key, String appKey,
                                    final int operatorType, LoginSmsModel model, QuickLoginCallback callback) {
        // The reply arrives in this lambda. Every failure goes through reportFailure and, when a
        // callback exists, onError; only a non-empty securityphone leads to onSuccess.
        cmccAuth.a(key, appKey, jObj -> {
            if (jObj == null) {
                if (CallalinConfig.isDebug()) {
                    ToastUtils.showToast("jObj为空");
                }
                if (callback != null) {
                    callback.onError(-1, "mobile get number json is null");
                }
                reportFailure(operatorType, "mobile get number json is null");
                return;
            }
            // optInt gives 0 when resultCode is absent; the value is used only as failure text for
            // reportFailure.
            int returnCode = jObj.optInt("resultCode");
            if (jObj.has("securityphone")) {
                String phoneNumber = jObj.optString("securityphone");

                if (StringUtils.isNotEmpty(phoneNumber)) {
                    if (callback != null) {
                        // The number is filled in and the third argument is true, unlike the
                        // telecom flow; operatorType is the carrier value already checked in
                        // loginInternal.
                        QuickLoginModel quickLoginData = new QuickLoginModel(phoneNumber, operatorType, true);
                        QuickLoginUtils.applyLoginExtras(model, quickLoginData);
                        callback.onSuccess(quickLoginData);
                    }
                } else {
                    //获取手机号 失败
                    if (callback != null) {
                        // An empty securityphone counts as a failure, and the error text appends
                        // the whole reply JSON.
                        callback.onError(-1, "mobile phoneNumber is null" + jObj.toString());
                    }
                    reportFailure(operatorType, returnCode + "");
                }
            } else {
                //请求接口失败
                if (CallalinConfig.isDebug()) {
                    ToastUtils.showToast("获取手机号失败" + jObj.toString());
                }
                if (callback != null) {
                    callback.onError(-1, "mobile get number is error" + jObj.toString());
                }
                reportFailure(operatorType, returnCode + "");
                Logger.warn("OneKeyLoginManager", "get phone failed");
            }
        });
    }

    /**
     * Picks the event name by carrier: operatorType 1 uses the mobile event and every other value
     * the telecom one, with reason as the second field.
     */
    public final void reportFailure(int operatorType, String reason) {
        if (1 == operatorType) {
            // 移动
            QuickLoginUtils.reportLoginEvent("移动-一键登录页调起失败", reason, "");
        } else {
            // 电信
            QuickLoginUtils.reportLoginEvent("电信-一键登录页调起失败", reason, "");
        }
    }

    /**
     * Needs only the credentials, not the permission or the remote switch. The callback must be
     * non-null, because every outcome calls it.
     */
    public void getToken(TokenCallback callback) {
        String appId = getAppId();
        String appKey = getAppKey();
        if (StringUtils.isEmpty(appId) || StringUtils.isEmpty(appKey)) {
            Logger.warn("OneKeyLoginManager", "appId or appKey is null");
            callback.onTokenFailed("appId or appKey is null");
            return;
        }
        cmccAuth.b(appId, appKey, new b_2() {
            @Override
            public void a(JSONObject jObj) {
                // A null reply, or one without a token key, fails. A present token key is passed
                // on as optString reads it, even when the value is empty.
                if (jObj == null) {
                    callback.onTokenFailed("result is null");
                    return;
                }
                if (jObj.has("token")) {
                    // token值
                    String token = jObj.optString("token");
                    callback.onTokenReceived(token);
                } else {
                    callback.onTokenFailed(jObj.toString());
                }
            }
        });
    }

    /**
     * Accepts only networkType 1 or 3 combined with carrierType 1 or 3; any other pair logs a
     * warning and returns false. For example, carrierType 3 with networkType 1 sends two events
     * and returns true, while carrierType 2 returns false on any network.
     */
    public final boolean isNetworkSupported(int carrierType, int networkType) {
        // 目前只支持移动和电信
        if (networkType == 1 || networkType == 3) {
            if (carrierType == 1) { // 移动
                AppIdProvider.onEvent("移动-2/3/4G用户请求一键登录");
                AppIdProvider.onEvent("本地sdk与移动sdk判断对比-一致");
                return true;
            } else if (carrierType == 3) {
                // 电信
                AppIdProvider.onEvent("电信-4G用户请求一键登录");
                AppIdProvider.onEvent("本地sdk与移动sdk判断对比-不一致");
                return true;
            }
        }
        Logger.warn("OneKeyLoginManager", "net is not support");
        return false;
    }
}
