package cn.callalin.android.account.data;

import cn.callalin.android.account.api.data.CheckType;

/**
 * Opens the SMS login, with the phone number to fill in and whether the captcha may be skipped.
 */
public class LoginSmsModel extends AccountBaseModel {
    private String phoneNumber;
    private SkipCaptchaType skipCaptcha = SkipCaptchaType.NONE;

    public LoginSmsModel(String from) {
        super(from);
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public LoginSmsModel setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    @Override
    public LoginSmsModel setSkipAuthRealName(boolean skipAuthRealName) {
        super.setSkipAuthRealName(skipAuthRealName);
        return this;
    }

    @Override
    public LoginSmsModel setExtraData(String extraData) {
        super.setExtraData(extraData);
        return this;
    }

    @Override
    public LoginSmsModel setCheckType(CheckType checkType) {
        super.setCheckType(checkType);
        return this;
    }

    public SkipCaptchaType getSkipCaptcha() {
        return skipCaptcha;
    }

    public LoginSmsModel setSkipCaptcha(SkipCaptchaType skipCaptcha) {
        this.skipCaptcha = skipCaptcha;
        return this;
    }
}
