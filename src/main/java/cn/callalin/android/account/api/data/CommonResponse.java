package cn.callalin.android.account.api.data;

import java.io.Serializable;

/**
 * The answer of a phone step of the login: the number, the session, the SMS token, and the
 * token of a passed captcha.
 */
public class CommonResponse implements Serializable {
    private String phoneNumber;
    private String sessionId;
    private String smsToken;
    private String captchaToken;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSmsToken() {
        return smsToken;
    }

    public void setSmsToken(String smsToken) {
        this.smsToken = smsToken;
    }

    public String getCaptchaToken() {
        return captchaToken;
    }

    public void setCaptchaToken(String captchaToken) {
        this.captchaToken = captchaToken;
    }
}
