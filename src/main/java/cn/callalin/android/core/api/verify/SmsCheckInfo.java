package cn.callalin.android.core.api.verify;

import java.io.Serializable;

/**
 * The answer to asking for a phone verification code: the id the entered code is submitted with,
 * and how many seconds to wait before another code can be asked for.
 */
public class SmsCheckInfo implements Serializable {
    public String smsId;
    public int restSeconds;

    public String getSmsId() {
        return smsId;
    }

    public int getRestSeconds() {
        return restSeconds;
    }
}
