/*
 * Keeps the single signed-in user in memory and in a private preferences store, and tells the rest
 * of the app when that user logs in, changes, is verified or logs out. The first getInstance call
 * loads the holder class, whose static block restores a saved session or migrates one from the
 * legacy store. Each change follows the same path: update the in-memory user, write it with
 * saveUser, then announce it through a local broadcast carrying the user and through weakly held
 * listeners called on the main thread. The auth token is published to the shared request
 * parameters on login and removed on logout.
 */
package cn.callalin.android.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import account.verify.WeChatUserApi;
import account.login.callback.AuthUserListener;
import account.login.onekey.QuickLoginUtils;
import b.b.a.a.h.AppComponents;
import app.account.thirdlogin.AppIdProvider;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.httpclient.params.CommonParams;
import app.jupiter.JupiterHub;

import cn.callalin.android.account.activity.AccountSafeActivity;
import cn.callalin.android.account.activity.AuthRealNameActivity;
import cn.callalin.android.account.activity.ChangePhoneTransferActivity;
import cn.callalin.android.account.activity.LoginActivity;
import cn.callalin.android.account.activity.LoginMultiDefaultSmsActivity;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.account.api.data.Gender;
import cn.callalin.android.account.api.data.UpdateUserInfo;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.account.data.LoginModel;
import cn.callalin.android.account.data.LoginSmsModel;
import cn.callalin.android.account.data.WeChatUserEntity;
import cn.callalin.android.core.config.CallalinConfig;

import com.alibaba.fastjson.JSON;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 账户信息管理类
 */
public class AccountManager {
    /**
     * Null means logged out; the mutators below return early when it is null, so nothing is saved
     * or announced without a session.
     */
    public AuthUser user;
    /**
     * Weak references let a registered listener be collected without unregistering. All access
     * synchronizes on this set. WeakReference keeps identity equality, so adding the same listener
     * twice creates two entries and two callbacks per event.
     */
    public final Set<WeakReference<AuthUserListener>> listeners = new HashSet<>();

    /**
     * Each value selects exactly one listener callback in dispatch.
     */
    public enum ActionType {
        LOGIN_SUCCEED,
        LOGIN_FAILED,
        UPDATE_USER,
        LOGOUT,
        ACCOUNT_VERIFIED
    }

    public static class SingletonHolder {
        public static final AccountManager instance = new AccountManager();

        static {
            // Runs once, when the holder class is first loaded by getInstance, so the restore and
            // its login announcement happen on the thread of that first call.
            instance.restoreSession();
        }
    }

    public static void initialize() {
        // Only forces the holder class to load, letting the app trigger the session restore at a
        // point it chooses.
        getInstance();
    }

    public static AccountManager getInstance() {
        return SingletonHolder.instance;
    }

    public void cancelLogin() {
        onLoginCanceled();
    }

    public void updatePasswordSet(boolean passwordSet) {
        if (user == null) {
            return;
        }
        user.setPasswordSet(passwordSet);
        saveUser(user, false);
    }

    /**
     * Reads from the same store as the session; yields "" when no mobile was ever saved.
     */
    public String getLastLoginMobile() {
        SharedPreferences sharedPreferences = CallalinConfig.getContext().getSharedPreferences("_am_am_.db", Context.MODE_PRIVATE);
        return sharedPreferences.getString("lastLoginMobile", "");
    }

    public void updatePhone(String phone) {
        if (user == null) {
            return;
        }
        user.setPhone(phone);
        // Saving before the announcement means listeners that reload from the store see the new
        // phone.
        saveUser(user, false);
        onProfileChanged("cn.callalin.android.account.ACTION_PHONE_CHANGED");
    }

    public final void clearAuthCache() {
        AppComponents.getInstance().clear();
    }

    public void clearAuthToken() {
        // Later requests built from the shared parameters no longer carry a token.
        CommonParams.remove("authToken");
    }

    /**
     * Empty input yields ""; otherwise surrounding whitespace is dropped, so " 138 " becomes
     * "138".
     */
    public static String trimToEmpty(String str) {
        if (StringUtils.isEmpty(str)) {
            return "";
        }
        return str.trim();
    }

    public AccountManager() {

    }

    /**
     * The stored session wins; the legacy store is read only when the current store has no live
     * session.
     */
    public final void restoreSession() {
        user = loadUser();
        // The component cache is cleared whether or not a session is found.
        clearAuthCache();

        if (user == null) {
            user = readLegacyUser();
            if (user == null) {
                return;
            }

            AppIdProvider.onEvent("账户中心-老版登录");
            // Migration writes the legacy user into the current store with its old expiry kept (no
            // recalculation), then empties the legacy file so it is never read again.
            saveUser(user, false);
            CallalinConfig.getContext().getSharedPreferences("_AuthManager.db", Context.MODE_PRIVATE).edit().clear().apply();
        }
        // Both a restored and a migrated session are announced like a fresh login, which also
        // republishes the token.
        onLoginSucceeded("");
    }

    public final AuthUser readLegacyUser() {
        SharedPreferences sp = CallalinConfig.getContext()
                .getSharedPreferences("_AuthManager.db", Context.MODE_PRIVATE);
        // The "null" default acts as an absence marker, so a missing token and a stored literal
        // "null" both mean no legacy session.
        String token = sp.getString("accessToken", "null");

        if ("null".equals(token)) {
            return null;
        }

        AuthUser user = new AuthUser();
        user.setAuthToken(token);
        user.setNickname(sp.getString("nickname", "木仓用户"));
        // A missing legacy expiry becomes -1; it is saved as is, so loadUser treats it as expired
        // on the next start and the migrated session lasts only for this run.
        user.setExpiredTime(sp.getLong("expiredTime", -1));
        user.setAvatar(sp.getString("avatar", ""));
        user.setBirthday(sp.getString("birthday", ""));
        user.setCityName(sp.getString("city", "北京"));
        user.setCityCode("");
        user.setCreateTime(sp.getLong("createTime", -1));
        user.setDescription(sp.getString("description", ""));
        user.setGender(Gender.from(sp.getString("gender", "")));
        user.setHomePage(sp.getString("homePage", ""));
        user.setCallalinId(sp.getString("callalinId", ""));
        user.setPasswordSet(true);
        user.setPhone("");
        // The legacy store has no duration, so one year is assumed (31,536,000,000 ms); it only
        // takes effect when a later save recalculates expiry.
        user.setValidDuration(TimeUnit.DAYS.toMillis(365));
        user.setCheckType(CheckType.FALSE);
        return user;
    }

    /**
     * This must run off the main thread. A main-thread call reposts itself to CallalinConfig.execute
     * and returns, so the null check and the WeChat lookup happen on the background call.
     */
    public void applyUser(final AuthUser authUser, final boolean isNotice, final String data) {
        // Reposting makes the method safe to call from the UI thread; the WeChat lookup then runs
        // in the background.
        if (ToastUtils.isMainThread()) {
            CallalinConfig.execute(new Runnable() {
                @Override
                public void run() {
                    applyUser(authUser, isNotice, data);
                }
            });
            return;
        }
        if (authUser == null) {
            return;
        }
        try {
            WeChatUserEntity weChatUserEntity = new WeChatUserApi().getWeChatUser(authUser.getAuthToken());
            // The WeChat profile is attached only when it belongs to the same account id;
            // otherwise the user is kept without it.
            if (weChatUserEntity != null && TextUtils.equals(weChatUserEntity.getCallalinId(), authUser.getCallalinId())) {
                authUser.setWeChatUserEntity(weChatUserEntity);
            } else {
                Logger.error("AccountManager", "WeChatUserEntity get data is error");
            }
        } catch (Exception error) {
            Logger.error("AccountManager", error);
        } finally {
            // In finally, so a failed or mismatched lookup still saves the session, with expiry
            // reset to now plus the valid duration.
            saveUser(authUser, true);
            // The in-memory user is replaced after the write is queued, and before the
            // announcement, which reads this field.
            user = authUser;

            if (isNotice) {
                onLoginSucceeded(data);
            }
        }
    }

    public void saveAuthToken(String authToken) {
        // The provider hands back the token captured here each time the parameters are read.
        CommonParams.put("authToken", new CommonParams.ValueProvider() {
            @Override
            public String getValue() {
                return authToken;
            }
        });
    }

    public void saveLastLoginMobile(String mobile) {
        SharedPreferences sharedPreferences = CallalinConfig.getContext().getSharedPreferences("_am_am_.db", Context.MODE_PRIVATE);
        // apply() writes asynchronously; the lint warning about a missing commit does not apply
        // since apply is called.
        @SuppressLint("CommitPrefEdits")
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("lastLoginMobile", trimToEmpty(mobile));
        editor.apply();
    }

    public boolean isLoggedIn() {
        // True until logout, or until restore finds no live session.
        return user != null;
    }

    public void startRealNameAuth(Context activity) {
        AuthRealNameActivity.launch(activity, false);
    }

    public void startSmsVerify(Context context, @NonNull LoginSmsModel model) {
        QuickLoginUtils.loginWithDefaultCallback(context, model);
    }

    public void setCertified(boolean certified) {
        if (user == null) {
            return;
        }
        user.setCertified(certified);
        saveUser(user, false);
    }

    /**
     * onAccountVerified fires after the new check type is set and saved, so listeners see the
     * user with its new check type.
     */
    public void setCheckType(CheckType checkType) {
        if (user == null) {
            return;
        }
        user.setCheckType(checkType);
        saveUser(user, false);
        // Only TRUE announces a verification; other check types are saved silently.
        if (checkType == CheckType.TRUE) {
            onAccountVerified();
        }
    }

    public boolean isCertified() {
        return user != null && user.isCertified();
    }

    public AuthUser getUser() {
        return user;
    }

    public AuthUser getCurrentUser() {
        return user;
    }

    public void login(AuthUser user) {
        // Announces the login with no extra broadcast data.
        applyUser(user, true, "");
    }

    public final void saveUser(AuthUser user, boolean calculateExpire) {
        if (calculateExpire) {
            // Example: a valid duration of 86,400,000 ms saved at time T gives an expiry of T +
            // 86,400,000, which loadUser compares against the clock.
            user.setExpiredTime(System.currentTimeMillis() + user.getValidDuration());
        }
        @SuppressLint("CommitPrefEdits")
        SharedPreferences.Editor editor = CallalinConfig.getContext()
                .getSharedPreferences("_am_am_.db", Context.MODE_PRIVATE)
                .edit();
        editor.putString("authToken", trimToEmpty(user.getAuthToken()));
        editor.putLong("expiredTime", user.getExpiredTime());
        editor.putString("nickname", trimToEmpty(user.getNickname()));
        // Enums are stored by name, or "" when null, and read back through the enums' from
        // methods.
        editor.putString("gender", enumName(user.getGender()));
        editor.putString("avatar", trimToEmpty(user.getAvatar()));
        editor.putString("largeAvatar", trimToEmpty(user.getLargeAvatar()));
        editor.putString("birthday", trimToEmpty(user.getBirthday()));
        editor.putString("cityCode", trimToEmpty(user.getCityCode()));
        editor.putString("cityName", trimToEmpty(user.getCityName()));
        editor.putString("description", trimToEmpty(user.getDescription()));
        editor.putString("homePage", trimToEmpty(user.getHomePage()));
        editor.putString("callalinId", trimToEmpty(user.getCallalinId()));
        editor.putLong("createTime", user.getCreateTime());
        editor.putString("checkType", enumName(user.getCheckType()));
        editor.putLong("validDuration", user.getValidDuration());
        editor.putBoolean("passwordSet", user.isPasswordSet());
        // The only string stored without trimming.
        editor.putString("phone", user.getPhone());
        editor.putBoolean("isCertified", user.isCertified());
        // When the user has no WeChat profile, any previously saved one is left in place.
        if (user.getWeChatUserEntity() != null) {
            editor.putString("weChatUserEntity", JSON.toJSONString(user.getWeChatUserEntity()));
        }

        editor.apply();
    }

    public static String enumName(Enum<?> enumData) {
        return enumData == null ? "" : enumData.name();
    }

    /**
     * Returns null for a missing token or an expired session, so callers treat both as logged out.
     */
    public final AuthUser loadUser() {
        SharedPreferences sp = CallalinConfig.getContext()
                .getSharedPreferences("_am_am_.db", Context.MODE_PRIVATE);
        final String authToken = sp.getString("authToken", "");
        if (StringUtils.isEmpty(authToken)) {
            return null;
        }

        final long expiredTime = sp.getLong("expiredTime", -1);
        // A missing expiry reads as -1, which the current time always exceeds, so such a session
        // counts as expired.
        if (System.currentTimeMillis() > expiredTime) {
            return null;
        }

        AuthUser user = new AuthUser();
        user.setAuthToken(authToken);
        user.setExpiredTime(expiredTime);
        user.setPasswordSet(sp.getBoolean("passwordSet", false));
        user.setCertified(sp.getBoolean("isCertified", false));
        user.setNickname(sp.getString("nickname", "木仓用户"));
        user.setAvatar(sp.getString("avatar", ""));
        user.setLargeAvatar(sp.getString("largeAvatar", ""));
        user.setBirthday(sp.getString("birthday", ""));
        user.setCityCode(sp.getString("cityCode", ""));
        user.setCityName(sp.getString("cityName", ""));
        user.setCreateTime(sp.getLong("createTime", -1));
        user.setDescription(sp.getString("description", ""));
        user.setPhone(sp.getString("phone", ""));
        Gender gender = Gender.from(sp.getString("gender", ""));
        // Unreadable stored values fall back to Female and FALSE instead of leaving the fields
        // null.
        user.setGender(gender == null ? Gender.Female : gender);
        user.setHomePage(sp.getString("homePage", ""));
        user.setCallalinId(sp.getString("callalinId", ""));
        CheckType checkType = CheckType.from(sp.getString("checkType", ""));
        user.setCheckType(checkType == null ? CheckType.FALSE : checkType);
        user.setValidDuration(sp.getLong("validDuration", -1));
        // A corrupt WeChat entry is logged and dropped; the rest of the session still loads.
        try {
            String weChatUserEntityString = sp.getString("weChatUserEntity", "");
            if (StringUtils.isNotEmpty(weChatUserEntityString)) {
                user.setWeChatUserEntity(JSON.parseObject(weChatUserEntityString, WeChatUserEntity.class));
            }
        } catch (Exception e) {
            Logger.warn("AccountManager", "read weChatUserEntity error");
        }
        return user;
    }

    /**
     * Sends the caller's action string as the broadcast and UPDATE_USER to listeners; nothing is
     * sent without a user.
     */
    public final void onProfileChanged(String ACTION) {
        if (user == null) {
            return;
        }
        broadcastUser(ACTION, user, "");
        notifyListeners(user, ActionType.UPDATE_USER);
    }

    public final void onAccountVerified() {
        if (user == null) {
            return;
        }
        broadcastUser("cn.callalin.android.account.ACTION_VERIFIED", user, "");
        notifyListeners(user, ActionType.ACCOUNT_VERIFIED);
    }

    public void updateUserInfo(final UpdateUserInfo info) {
        if (user == null) {
            return;
        }
        user.setNickname(info.getNickname());
        user.setGender(info.getGender());
        user.setAvatar(info.getAvatar());
        user.setBirthday(info.getBirthday());
        user.setCityName(info.getCityName());
        user.setCityCode(info.getCityCode());
        user.setDescription(info.getDescription());
        // The WeChat profile is replaced by the one in the update; a null one is not written by
        // saveUser.
        user.setWeChatUserEntity(info.getWeChatUserEntity());
        saveUser(user, false);
        onProfileChanged("cn.callalin.android.account.ACTION_PROFILE_UPDATE");
    }

    public void logout() {
        final AuthUser oldUser = user;
        // Cleared first, so isLoggedIn is already false when listeners hear the logout.
        user = null;
        @SuppressLint("CommitPrefEdits")
        SharedPreferences.Editor editor = CallalinConfig.getContext().getSharedPreferences("_am_am_.db", Context.MODE_PRIVATE).edit();
        editor.remove("authToken");
        editor.remove("expiredTime");
        editor.remove("nickname");
        editor.remove("gender");
        editor.remove("avatar");
        editor.remove("birthday");
        editor.remove("cityCode");
        editor.remove("cityName");
        editor.remove("description");
        editor.remove("homePage");
        editor.remove("callalinId");
        editor.remove("createTime");
        editor.remove("checkType");
        editor.remove("validDuration");
        editor.remove("passwordSet");
        editor.remove("phone");
        // saveUser only writes this key when present, so a stale value must not outlive the account
        editor.remove("weChatUserEntity");
        editor.apply();
        // Drops the token from shared request parameters, matching the removed stored token.
        getInstance().clearAuthToken();
        // Without a prior user there is nothing to announce, so logout while logged out is silent.
        if (oldUser != null) {
            onLogout(oldUser);
        }
    }

    public void addListener(final AuthUserListener listener) {
        synchronized (listeners) {
            listeners.add(new WeakReference<AuthUserListener>(listener));
        }
    }

    /**
     * Removes every entry for this listener, including duplicates, and also prunes entries whose
     * listener was collected.
     */
    public void removeListener(final AuthUserListener listener) {
        synchronized (listeners) {
            Iterator<WeakReference<AuthUserListener>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                AuthUserListener registered = iterator.next().get();
                if (registered == null || registered == listener) {
                    iterator.remove();
                }
            }
        }
    }

    public final void refreshRemoteUser(final AuthUser user) {
        if (user == null) {
            return;
        }
        // Runs off the calling thread; on logout it is given the departing user, so the upload
        // uses that user's token.
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                JupiterHub.getInstance().uploadTags(user.getAuthToken());
            }
        });

    }

    public final void onLoginCanceled() {
        CallalinConfig.getBroadcastManager().sendBroadcast(new Intent("cn.callalin.android.account.ACTION_LOGIN_CANCELED"));
        // Listeners receive a null user for a cancelled login.
        notifyListeners(null, ActionType.LOGIN_FAILED);
    }

    public final void onLoginSucceeded(String data) {
        if (user == null) {
            return;
        }
        // Publishing the token first means anything reacting to the broadcast already sends
        // authenticated requests.
        getInstance().saveAuthToken(user.getAuthToken());
        broadcastUser("cn.callalin.android.account.ACTION_LOGINED", user, data);
        notifyListeners(user, ActionType.LOGIN_SUCCEED);
        refreshRemoteUser(user);
    }

    public final void onLogout(AuthUser oldUser) {
        // The departing user goes out with the logout event because the field is already null.
        broadcastUser("cn.callalin.android.account.ACTION_LOGOUT", oldUser, "");
        notifyListeners(oldUser, ActionType.LOGOUT);
        refreshRemoteUser(oldUser);
    }

    public final void broadcastUser(String ACTION, AuthUser authUser, String data) {
        Intent intent = new Intent(ACTION);
        intent.putExtra("__user__", authUser);
        // The extra data key is added only when non-empty, so receivers must allow for its
        // absence.
        if (StringUtils.isNotEmpty(data)) {
            intent.putExtra("__account_login_extra_data__", data);
        }
        CallalinConfig.getBroadcastManager().sendBroadcast(intent);
    }

    public final void notifyListeners(final AuthUser user, final ActionType actionType) {
        synchronized (listeners) {
            for (Iterator<WeakReference<AuthUserListener>> iterator = listeners.iterator(); iterator.hasNext(); ) {
                final AuthUserListener listener = iterator.next().get();
                if (listener == null) {
                    iterator.remove();
                } else {
                    // On the main thread the callback runs at once while the lock is held; from
                    // other threads each callback is posted to the UI thread and runs later,
                    // outside the lock.
                    if (ToastUtils.isMainThread()) {
                        dispatch(listener, user, actionType);
                        continue;
                    }
                    ToastUtils.postOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dispatch(listener, user, actionType);
                        }
                    });
                }
            }
        }
    }

    /**
     * Maps each action to one listener method; values without a case are ignored.
     */
    public final void dispatch(AuthUserListener listener, AuthUser user, ActionType actionType) {
        switch (actionType) {
            case LOGIN_SUCCEED:
                listener.onFinish(user);
                break;
            case LOGIN_FAILED:
                listener.onStart();
                break;
            case ACCOUNT_VERIFIED:
                listener.onRegister(user);
                break;
            case LOGOUT:
                listener.onLoginSuccess(user);
                break;
            case UPDATE_USER:
                listener.onBind(user);
                break;
            default:
                break;
        }
    }

    public void startLogin(Context context, LoginModel loginModel) {
        LoginActivity.start(context, loginModel);
    }

    public void startLoginWithCheck(Context context, CheckType checkType, String task) {
        // Builds the SMS login model for the task with the given check type and opens it without
        // waiting for a result.
        startSmsLogin(context, new LoginSmsModel(task).setCheckType(checkType));
    }

    /**
     * Opens the SMS login for the task from an activity, which hears how it ended in
     * onActivityResult under request code 1.
     */
    public void login(Activity activity, CheckType checkType, String task) {
        login(activity, checkType, 1, task);
    }

    /** The same, heard under the given request code. */
    public void login(Activity activity, CheckType checkType, int requestCode, String task) {
        Intent intent = new Intent(activity, LoginMultiDefaultSmsActivity.class);
        intent.putExtra("__key_extra_model__", new LoginSmsModel(task).setCheckType(checkType));
        activity.startActivityForResult(intent, requestCode);
    }

    public void startSmsLogin(Context context, LoginSmsModel model) {
        LoginMultiDefaultSmsActivity.start(context, model);
    }

    public void startAccountSafe(Activity activity) {
        Intent intent = new Intent(activity, AccountSafeActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The caller hears the result in onActivityResult under its own request code.
     */
    public void startChangePhone(Activity context, int requestCode) {
        Intent intent = new Intent(context, ChangePhoneTransferActivity.class);
        context.startActivityForResult(intent, requestCode);
    }
}
