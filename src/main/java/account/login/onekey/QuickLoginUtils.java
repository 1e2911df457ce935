/*
 * Picks a login path for the phone's own number and drops back to SMS login when the quick path
 * can't run. login must run on the main thread; it needs the phone-state permission and a live
 * Activity, and it shows a loading dialog before starting. A telecom SIM goes through
 * ChinaTelecomLoginManager and any other operator through OneKeyLoginManager in loginWithSms. Each
 * failure hands the original LoginSmsModel to the OneKeyLoginCallback, and every onError closes
 * the dialog first. Helpers detect the SIM operator, copy login extras into a QuickLoginModel and
 * send page statistics.
 */
package account.login.onekey;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import app.login.onekey.callback.QuickLoginCallback;
import app.account.thirdlogin.AppIdProvider;
import app.html.LoadingDialog2;
import app.core.ActivityUtils;
import app.core.utils.Logger;
import app.core.util.PermissionUtils;
import app.core.utils.StatisticsSender;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;

import cn.callalin.android.account.data.LoginSmsModel;
import cn.callalin.android.account.one_key_login.activity.OneKeyLoginActivity;
import cn.callalin.android.account.one_key_login.model.QuickLoginModel;
import cn.callalin.android.core.config.CallalinConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 本机号码一键登录工具类
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class QuickLoginUtils {
    private final static String TAG = "QuickLoginUtils";

    public static void login(Context context, LoginSmsModel smsModel, @NonNull OneKeyLoginCallback callback) {
        if (!ToastUtils.isMainThread()) {
            // When re-posted to the UI thread, the caller's callback is dropped and the default
            // AccountLoginHandler is used instead.
            ToastUtils.runOnUiThread(() -> loginWithDefaultCallback(context, smsModel));
            return;
        }
        // Without this permission the quick path is skipped entirely and the callback decides how
        // to log in.
        if (!PermissionUtils.hasPermission("android.permission.READ_PHONE_STATE")) {
            callback.onLogin(context, smsModel);
            return;
        }
        int simType = getOperatorType();
        Activity activity = ActivityUtils.getActivity(context);
        // If the context resolves to no Activity, or to one that is finishing, the app's current
        // Activity is tried instead.
        Activity validActivity = activity == null || activity.isFinishing() ? CallalinConfig.getCurrentActivity() : activity;
        if (validActivity == null || validActivity.isFinishing()) {
            Logger.debug(TAG, "context not exit");
            callback.onLogin(context, smsModel);
            return;
        }
        // The dialog is tied to the resolved Activity and can be cancelled by the user; each async
        // branch below closes it.
        LoadingDialog2 loadingDialog = new LoadingDialog2(validActivity);
        loadingDialog.setCancelable(true);
        loadingDialog.showLoading("请稍等...");
        // Only 3 (telecom, from getOperatorType) uses the telecom SDK; 1, 2 and -1 all go through
        // loginWithSms.
        if (simType == 3) {
            //电信sdk登录
            ChinaTelecomLoginManager manager = new ChinaTelecomLoginManager();
            manager.login(smsModel, new QuickLoginCallback() {
                @Override
                public void onSuccess(QuickLoginModel model) {
                    loadingDialog.dismiss();
                    // The dialog is closed before the telecom authorization page opens over the
                    // same Activity.
                    manager.openAuthPage(validActivity, model);
                }

                @Override
                public void onError(int errorCode, String message) {
                    loadingDialog.dismiss();

                    // 降级为短信验证登录
                    callback.onLogin(context, smsModel);

                    if (CallalinConfig.isDebug()) {
                        ToastUtils.showToast(message);
                    }
                }
            });
        } else {
            loginWithSms(context, smsModel, loadingDialog, callback);
        }
    }


    public static void loginWithDefaultCallback(Context context, LoginSmsModel smsModel) {
        login(context, smsModel, new AccountLoginHandler());
    }

    /**
     * 用自己的数据覆盖到新的quickLoginModel中
     *
     * @param smsModel      短信登录时传递过来的数据
     * @param quickLoginModel 新请求回来的信息
     */
    public static void applyLoginExtras(LoginSmsModel smsModel, QuickLoginModel quickLoginModel) {
        // If either model is null nothing is copied.
        if (smsModel == null || quickLoginModel == null) {
            return;
        }
        // This is the reverse of QuickLoginPresenter.createLoginSmsModel, so extra data and the
        // real-name flag survive the trip.
        quickLoginModel.setExtraData(smsModel.getExtraData());
        quickLoginModel.setSkipAuthRealName(smsModel.isSkipAuthRealName());
    }

    /**
     * loadingDialog may be null, which is why both callbacks check it before dismissing.
     */
    public static void loginWithSms(final Context context, final LoginSmsModel loginSmsModel, final LoadingDialog2 loadingDialog,
                                    @NonNull OneKeyLoginCallback callback) {
        OneKeyLoginManager oneKeyLoginManager = new OneKeyLoginManager();
        oneKeyLoginManager.startLogin(context, loginSmsModel, new QuickLoginCallback() {
            @Override
            public void onSuccess(QuickLoginModel model) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // On success the one-key login page is opened with the model returned by
                // OneKeyLoginManager.
                OneKeyLoginActivity.start(context, model);
            }

            @Override
            public void onError(int errorCode, String message) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                //降级
                callback.onLogin(context, loginSmsModel);

                if (CallalinConfig.isDebug()) {
                    ToastUtils.showToast(message);
                }
            }
        });
    }

    /**
     * 获取三运营商标识
     * 手动记录
     *
     * @return -1：其他
     * 1：中国移动
     * 2：中国联通
     * 3：中国电信
     */
    public static int getOperatorType() {
        // The system service comes from the global app context, not from the caller's context.
        TelephonyManager telephonyManager = (TelephonyManager) CallalinConfig.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            AppIdProvider.onEvent("本地sdk判断运营商失败-无sim卡");
            return -1;
        }
        // 没有SIM卡
        if (StringUtils.isEmpty(telephonyManager.getSimOperator())) {
            AppIdProvider.onEvent("本地sdk判断运营商失败-无sim卡");
            return -1;
        }

        // The operator string is read again here; for example "46011" falls into the third group
        // and yields 3, while an unlisted code yields -1.
        switch (telephonyManager.getSimOperator()) {
            case "46000":
            case "46002":
            case "46007":
            case "46008":
                // 中国移动
                AppIdProvider.onEvent("本地sdk判断运营商成功-移动");
                return 1;
            case "46001":
            case "46006":
            case "46009":
                // 中国联通
                AppIdProvider.onEvent("本地sdk判断运营商成功-联通");
                return 2;
            case "46003":
            case "46005":
            case "46011":
                // 中国电信
                AppIdProvider.onEvent("本地sdk判断运营商成功-电信");
                return 3;
            default:
                AppIdProvider.onEvent("本地sdk判断运营商失败-有sim卡");
                return -1;
        }
    }

    /**
     * 上报一键登录页事件
     */
    public static void reportLoginEvent(String eventName, String errorDesc, String errorCode) {
        // A non-empty errorDesc is sent as "str1" and a non-empty errorCode as "str2"; empty
        // values are left out, and the map is nested under "common".
        Map<String, String> map = new HashMap<>();
        if (StringUtils.isNotEmpty(errorDesc)) {
            map.put("str1", errorDesc);
        }
        if (StringUtils.isNotEmpty(errorCode)) {
            map.put("str2", errorCode);
        }
        Map<String, Object> extra = new HashMap<>();
        extra.put("common", map);

        StatisticsSender.sendEvent(AppIdProvider.module, eventName, extra, 0L);
    }
}
