package cn.callalin.android.core.api.verify;

import java.io.Serializable;

/**
 * The verification text message the server sent: its id, which the entered code is submitted
 * with, and the seconds left before another may be sent.
 */
public class SmsCheckInfo implements Serializable {
    private String smsId;
    private int restSeconds;

    public String getSmsId() {
        return smsId;
    }

    public void setSmsId(String smsId) {
        this.smsId = smsId;
    }

    public int getRestSeconds() {
        return restSeconds;
    }

    public void setRestSeconds(int restSeconds) {
        this.restSeconds = restSeconds;
    }
}
