package cn.callalin.android.account.api.data;

import java.io.Serializable;

/**
 * The answer to a request for an SMS code: its id, how the account is to be checked, the seconds until another code may be asked for, and the seconds after which a code sent in auto-fill mode is filled in.
 */
public class CheckSmsResponse implements Serializable {
    private String smsId;
    private String smsCode;
    private CheckType checkType;
    private int restSeconds;
    private long delay;

    public String getSmsId() {
        return smsId;
    }

    public void setSmsId(String smsId) {
        this.smsId = smsId;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public CheckType getCheckType() {
        return checkType;
    }

    public void setCheckType(CheckType checkType) {
        this.checkType = checkType;
    }

    public int getRestSeconds() {
        return restSeconds;
    }

    public void setRestSeconds(int restSeconds) {
        this.restSeconds = restSeconds;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    /** A response made here, not by the server, for a check that is already settled. */
    public static CheckSmsResponse getMockResponse(CheckType checkType) {
        CheckSmsResponse response = new CheckSmsResponse();
        response.setCheckType(checkType);
        return response;
    }
}
