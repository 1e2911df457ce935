package cn.callalin.android.core.callphone;

/**
 * A phone call to place: the number, the business it is made for, where it was made from and the
 * title of its prompt. A call that needs confirming waits for CallManager's confirm or cancel.
 */
public class PhoneCallRequest {
    private final String phone;
    private final String bizId;
    private final String source;
    private final String title;
    private boolean needConfirm;

    public PhoneCallRequest(String phone, String bizId, String source, String title) {
        this.phone = phone;
        this.bizId = bizId;
        this.source = source;
        this.title = title;
    }

    public String getPhone() {
        return phone;
    }

    public String getBizId() {
        return bizId;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNeedConfirm() {
        return needConfirm;
    }

    public void setNeedConfirm(boolean needConfirm) {
        this.needConfirm = needConfirm;
    }
}
