package cn.callalin.android.account.data;

import cn.callalin.android.account.api.data.CheckType;

/**
 * Opens the password login, with how the account is to be checked.
 */
public class LoginModel extends AccountBaseModel {
    public LoginModel(CheckType checkType, String from) {
        super(from);
        setCheckType(checkType);
    }

    @Override
    public LoginModel setSkipAuthRealName(boolean skipAuthRealName) {
        super.setSkipAuthRealName(skipAuthRealName);
        return this;
    }
}
