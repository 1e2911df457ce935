package cn.callalin.android.account.data;

import cn.callalin.android.account.api.data.CheckType;

import java.io.Serializable;

/**
 * What a login screen is opened with: where it was opened from, extra data to hand back, and
 * whether the real-name check after login is skipped, and how the account is to be checked.
 */
public class AccountBaseModel implements Serializable {
    private String from;
    private String extraData;
    private boolean skipAuthRealName;
    private CheckType checkType;

    public AccountBaseModel() {
    }

    public AccountBaseModel(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    public String getExtraData() {
        return extraData;
    }

    public AccountBaseModel setExtraData(String extraData) {
        this.extraData = extraData;
        return this;
    }

    public boolean isSkipAuthRealName() {
        return skipAuthRealName;
    }

    public AccountBaseModel setSkipAuthRealName(boolean skipAuthRealName) {
        this.skipAuthRealName = skipAuthRealName;
        return this;
    }

    public CheckType getCheckType() {
        return checkType;
    }

    public AccountBaseModel setCheckType(CheckType checkType) {
        this.checkType = checkType;
        return this;
    }
}
