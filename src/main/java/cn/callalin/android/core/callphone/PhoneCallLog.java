package cn.callalin.android.core.callphone;

/**
 * The record of one placed call, uploaded by CallPhoneLogUploader: the request's fields, when the
 * dialer was opened and how long the user stayed away from the app.
 */
public class PhoneCallLog {
    public String phone;
    public String bizId;
    public String source;
    public long callTime;
    public long duration;

    public PhoneCallLog(PhoneCallRequest request, long callTime, long returnTime) {
        this.phone = request.getPhone();
        this.bizId = request.getBizId();
        this.source = request.getSource();
        this.callTime = callTime;
        this.duration = returnTime - callTime;
    }
}
