/*
 * Pairs a fetched user info response, which must not be null, with a flag telling whether the user
 * is verified.
 */
package account.verify.model;

import androidx.annotation.NonNull;

import cn.callalin.android.account.api.data.UserInfoResponse;

public class UserInfoResult {
    public UserInfoResponse userInfo;
    public boolean verified;

    public UserInfoResult(@NonNull UserInfoResponse userInfo, boolean verified) {
        this.userInfo = userInfo;
        this.verified = verified;
    }
}
