package cn.callalin.android.account.api.data;

import cn.callalin.android.account.data.AuthUser;

/**
 * The user the account server returns after a login or a profile change.
 */
public class UserInfoResponse extends AuthUser {
}
