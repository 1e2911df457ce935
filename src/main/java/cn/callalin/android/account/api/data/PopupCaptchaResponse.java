package cn.callalin.android.account.api.data;

import java.io.Serializable;

/**
 * A picture captcha to show before the SMS code is sent: its id and the page that shows it.
 */
public class PopupCaptchaResponse implements Serializable {
    private String captchaId;
    private String verifyUrl;

    public String getCaptchaId() {
        return captchaId;
    }

    public void setCaptchaId(String captchaId) {
        this.captchaId = captchaId;
    }

    public String getVerifyUrl() {
        return verifyUrl;
    }

    public void setVerifyUrl(String verifyUrl) {
        this.verifyUrl = verifyUrl;
    }
}
