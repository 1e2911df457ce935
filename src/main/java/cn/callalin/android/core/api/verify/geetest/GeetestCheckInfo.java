package cn.callalin.android.core.api.verify.geetest;

import java.io.Serializable;

/**
 * A fresh captcha challenge from the server: the request id the solved captcha is sent back with,
 * and the challenge itself as JSON text.
 */
public class GeetestCheckInfo implements Serializable {
    public String reqId;
    public String content;

    public String getReqId() {
        return reqId;
    }

    public String getContent() {
        return content;
    }
}
