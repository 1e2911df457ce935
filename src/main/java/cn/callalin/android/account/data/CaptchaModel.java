package cn.callalin.android.account.data;

import java.io.Serializable;

/**
 * What a picture captcha is loaded from: the path of the request that answers a new captcha.
 */
public class CaptchaModel implements Serializable {
    public String requestUrl;

    public CaptchaModel(String requestUrl) {
        this.requestUrl = requestUrl;
    }
}
