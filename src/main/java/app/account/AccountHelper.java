/*
 * Static helpers over the AccountManager singleton for the account screens. Most methods forward
 * one call, and no state is held here. saveAuthUser normalises the extra data before applying the
 * user. bindWeChatInfo moves itself off the main thread, fetches a profile, then pushes an
 * UpdateUserInfo. checkThirdPartyBinding runs on a worker thread and builds the UserInfoResult
 * that handleThirdPartyLogin later reads on the main thread to pick a binding screen or real-name
 * authentication.
 */
package app.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.WorkerThread;

import account.verify.RandomInfoApi;
import account.verify.WeChatUserApi;
import account.verify.model.UserInfoResult;

import app.account.thirdlogin.AppIdProvider;

import app.core.ActivityUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.activity.AccountBaseActivity;
import cn.callalin.android.account.activity.BindThirdActivity;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.account.api.data.UpdateUserInfo;
import cn.callalin.android.account.api.data.UserInfoResponse;
import cn.callalin.android.account.data.AccountBaseModel;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.account.data.WeChatUserEntity;
import cn.callalin.android.core.config.CallalinConfig;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AccountHelper {
    /**
     * Reads the same AccountManager value as getLastPhoneNumber, since both call
     * getLastLoginMobile.
     */
    public static String getCurrentUserId() {
        return AccountManager.getInstance().getLastLoginMobile();
    }

    public static void setCurrentUserId(String id) {
        AccountManager.getInstance().updatePhone(id);
    }

    public static String getLastPhoneNumber() {
        return AccountManager.getInstance().getLastLoginMobile();
    }

    public static void setUserToken(String token) {
        AccountManager.getInstance().saveLastLoginMobile(token);
    }

    public static void logout() {
        AccountManager.getInstance().cancelLogin();
    }

    public static void setCheckType(CheckType type) {
        AccountManager.getInstance().setCheckType(type);
    }

    public static void setSmsLoginEnabled(boolean enable) {
        AccountManager.getInstance().updatePasswordSet(enable);
    }

    public static void setAutoLogin(boolean enable) {
        AccountManager.getInstance().setCertified(enable);
    }

    public static void saveAuthUser(AuthUser user, AccountBaseModel model) {
        // A null model gives ""; otherwise the model's extra data is used only when
        // StringUtils.isNotEmpty accepts it, and "" is used otherwise. The true flag goes to
        // applyUser on every call.
        String extra = model != null && StringUtils.isNotEmpty(model.getExtraData()) ? model.getExtraData() : "";
        AccountManager.getInstance().applyUser(user, true, extra);
    }

    /**
     * Has the same behaviour as saveAuthUser and adds nothing of its own.
     */
    public static void saveResponse(AuthUser user, AccountBaseModel model) {
        saveAuthUser(user, model);
    }

    /**
     * Once past the null and no-user checks, updateUserInfo always reaches
     * AccountManager.updateUserInfo. Only whether the fetched profile is attached depends on the
     * fetch result.
     */
    public static void bindWeChatInfo(final UpdateUserInfo updateUserInfo) {
        // Network work must not run on the main thread, so hand it off and return
        if (ToastUtils.isMainThread()) {
            // Re-enters this method on the executor thread, so the main-thread caller gets no
            // result and no completion signal.
            CallalinConfig.execute(new Runnable() {
                @Override
                public void run() {
                    AccountHelper.bindWeChatInfo(updateUserInfo);
                }
            });
            return;
        }
        // A null argument or no logged-in user ends the call without any AccountManager update.
        if (updateUserInfo == null) {
            return;
        }
        AuthUser user = AccountManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        try {
            WeChatUserApi api = new WeChatUserApi();
            WeChatUserEntity weChatUser = api.getWeChatUser(user.getAuthToken());
            // The profile is attached only when its callalin id matches the current user's, so
            // another account's profile is never saved.
            if (weChatUser == null || !TextUtils.equals(weChatUser.getCallalinId(), user.getCallalinId())) {
                Logger.log("InnerHelper", "WeChatUserEntity get data is error");
            } else {
                updateUserInfo.setWeChatUserEntity(weChatUser);
            }
        } catch (Exception e) {
            Logger.log("InnerHelper", e);
        } finally {
            // Sits in finally so the update is pushed on success, on an id mismatch and when the
            // fetch threw; in the last two cases it goes without the profile.
            AccountManager.getInstance().updateUserInfo(updateUserInfo);
        }
    }

    /**
     * Throws NullPointerException explicitly for null despite the NonNull annotation. When
     * third-party binding is disabled, the result's verified flag is false and no request is made.
     */
    @WorkerThread
    public static UserInfoResult checkThirdPartyBinding(@NonNull UserInfoResponse userInfo) throws NullPointerException {
        if (userInfo == null) {
            throw new NullPointerException("user can not null");
        }
        boolean verified = false;
        // The random-info request runs only when binding is enabled. Its answer becomes the
        // verified flag that handleThirdPartyLogin tests.
        if (AppIdProvider.isThirdBindEnabled()) {
            RandomInfoApi randomInfoApi = new RandomInfoApi();
            verified = randomInfoApi.isRandomInfo(userInfo.getAuthToken(), false);
        }
        return new UserInfoResult(userInfo, verified);
    }

    @MainThread
    public static void handleThirdPartyLogin(@Nullable Context context, @Nullable AccountBaseModel model, @Nullable UserInfoResult userInfo) {
        if (model == null || userInfo == null) {
            return;
        }
        // Returns without doing anything when the context resolves to no activity or to one
        // already destroyed.
        Activity activity = ActivityUtils.findActivity(context);
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        // Binding wins over real-name auth. For example, with binding enabled and verified true,
        // an uncertified user still goes to BindThirdActivity.
        if (AppIdProvider.isThirdBindEnabled() && userInfo.verified) {
            Intent intent = new Intent(activity, BindThirdActivity.class);
            // The model is added as an extra only when the launching activity is not an
            // AccountBaseActivity.
            if (!(activity instanceof AccountBaseActivity)) {
                intent.putExtra("__key_extra_model__", model);
            }
            activity.startActivity(intent);
        } else if (!userInfo.userInfo.isCertified() && !model.isSkipAuthRealName()) {
            // Starts auth with the config's global context rather than the activity found above.
            AccountManager.getInstance().startRealNameAuth(CallalinConfig.getContext());
        }
    }
}
