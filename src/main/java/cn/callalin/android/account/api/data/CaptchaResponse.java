package cn.callalin.android.account.api.data;

import java.io.Serializable;

/**
 * A picture captcha: its id, sent back with the code typed in, and the address of its image.
 */
public class CaptchaResponse implements Serializable {
    private String captchaId;
    private String captchaUrl;

    public String getCaptchaId() {
        return captchaId;
    }

    public void setCaptchaId(String captchaId) {
        this.captchaId = captchaId;
    }

    public String getCaptchaUrl() {
        return captchaUrl;
    }

    public void setCaptchaUrl(String captchaUrl) {
        this.captchaUrl = captchaUrl;
    }
}
