package cn.callalin.android.core.api.verify.geetest;

import java.io.Serializable;

/**
 * A captcha challenge from the server: the request id the answer is validated under, and the
 * challenge itself as JSON (its "gt", "challenge" and "success" fields).
 */
public class GeetestCheckInfo implements Serializable {
    private String reqId;
    private String content;

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
